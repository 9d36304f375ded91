/*
 * One inquiry about an ad together with its answer, mapped onto the AdItem accessors so callers of
 * AdItem read it through the same getters.
 */
package com.belnerex.sdk.greenp.v3

data class QnaData(
    val iconUrl: String,
    val adName: String,
    val qnaDate: String,
    val rewardValue: Float,
    val rewardType: String,
    val status: String,

    val qnaContent: String,
    val answer: String,
    val answerDate: String
): AdItem() {
    override fun getImageUrl(): String = iconUrl

    override fun getTitle(): String = adName

    override fun getRequestDate(): String = qnaDate

    /**
     * The answer date serves as the completion date, so an unanswered inquiry reports whatever
     * answerDate holds.
     */
    override fun getCompleteDate(): String = answerDate

    override fun getRewardPrice(): String = getRewardForm(rewardValue, rewardType)

    override fun getProgressStatus(): String = status


    override fun toString(): String {
        return "QnAData(iconUrl=$iconUrl, adName=$adName, qnaDate=$qnaDate, rewardValue=$rewardValue, rewardType=$rewardType, status=$status, qnaContent=$qnaContent, answer=$answer, answerDate=$answerDate)"
    }
}

package com.belnerex.sdk.greenp.v3.model.entity

data class QnAData(
    val iconUrl: String, // 광고 아이콘 이미지 URL
    val adName: String,  // 광고 명칭(타이틀)
    val qnaDate: String,  // 질문 등록일
    val rewardValue: Float,
    val rewardType: String,
    val status: String,
    val qnaContent: String, // 질문 내용
    val answer: String, //답변 내용
    val answerDate: String // 답변 등록일
) : ExtraData() {
    /**
     * The answer date is reported as completion, so an unanswered question yields whatever
     * answerDate holds.
     */
    override val completeDate: String get() = answerDate

    override val imageUrl: String get() = iconUrl

    override val progressStatus: String get() = status

    override val requestDate: String get() = qnaDate

    /**
     * Uses the shared ExtraData reward formatting with the question's value and type.
     */
    override val rewardPrice: String get() = super.getRewardForm(rewardValue, rewardType)

    override val title: String get() = adName

}

/*
 * Adapts a joined-ad record to AdItem's getters, each returning one stored field, while the reward
 * price is formatted from value and type.
 */
package com.belnerex.sdk.greenp.v3

data class JoinData(
    private val adTitle: String,
    private val iconImageUrl: String,
    private val rewardValue: Float,
    private val rewardValueType: String,
    private val joinDate: String,
    private val rewardDate: String,
    private val status: String
) : AdItem() {
    override fun getTitle(): String = adTitle

    override fun getImageUrl(): String = iconImageUrl

    /**
     * The text comes from the inherited getRewardForm, given the float amount and its type label.
     */
    override fun getRewardPrice(): String {
        return super.getRewardForm(rewardValue, rewardValueType)
    }

    override fun getRequestDate(): String = joinDate

    override fun getCompleteDate(): String = rewardDate

    override fun getProgressStatus(): String = status
}

package com.belnerex.sdk.greenp.v3.model.entity

/**
 * Fields stay private; callers read them only through the ExtraData getters.
 */
data class JoinData(
    private val adTitle: String,
    private val iconImageUrl: String,
    private val rewardValue: Float,
    private val rewardValueType: String,
    private val joinDate: String,
    private val rewardDate: String,
    private val status: String
) : ExtraData() {
    /**
     * The reward date doubles as the completion date shown for a join.
     */
    override fun getCompleteDate(): String = rewardDate

    override fun getImageUrl(): String = iconImageUrl

    override fun getProgressStatus(): String = status

    override fun getRequestDate(): String = joinDate

    /**
     * Formatting is delegated to ExtraData so joins and questions render rewards the same way.
     */
    override fun getRewardPrice(): String = super.getRewardForm(rewardValue, rewardValueType)

    override fun getTitle(): String = adTitle
}

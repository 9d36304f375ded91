/*
 * Presents a joined-ad record as ExtraData: each override returns one constructor field, with the
 * reward date as completion date and the join date as request date.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class JoinData(
    private val adTitle: String,
    private val iconImageUrl: String,
    private val rewardValue: Float,
    private val rewardValueType: String,
    private val joinDate: String,
    private val rewardDate: String,
    private val status: String
) : ExtraData() {
    override val completeDate: String get() = rewardDate

    override val imageUrl: String get() = iconImageUrl

    override val progressStatus: String get() = status

    override val requestDate: String get() = joinDate

    /**
     * The text comes from ExtraData's getRewardForm, combining value and type.
     */
    override val rewardPrice: String get() = super.getRewardForm(rewardValue, rewardValueType)

    override val title: String get() = adTitle
}

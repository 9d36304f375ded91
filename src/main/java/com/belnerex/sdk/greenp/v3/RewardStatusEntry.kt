/*
 * Gson-mapped reward-status row with icon, reward price and type, join and reward dates and
 * progress status, inheriting AdBase.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.api.response.AdBase
import com.google.gson.annotations.SerializedName

data class RewardStatusEntry(
    @SerializedName("ads_icon_img") val adIconImage: String,
    @SerializedName("ads_reward_price") val rewardPrice: Float,
    @SerializedName("ads_price_type") val rewardType: String,
    @SerializedName("join_day") val joinDate: String,
    @SerializedName("rwd_day") val rewardedDate: String,
    @SerializedName("rwd_status") val progressStatus: String
) : AdBase()

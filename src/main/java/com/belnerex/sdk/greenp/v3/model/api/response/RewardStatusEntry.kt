package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * Each field binds to the JSON key named in its SerializedName annotation, so renaming a property keeps the
 * wire format.
 */
data class RewardStatusEntry(
    @SerializedName("ads_icon_img") val adIconImage: String,
    @SerializedName("ads_reward_price") val rewardPrice: Float,
    @SerializedName("ads_price_type") val rewardType: String,
    @SerializedName("join_day") val joinDate: String,
    @SerializedName("rwd_day") val rewardedDate: String,
    @SerializedName("rwd_status") val progressStatus:String
): AdBase()

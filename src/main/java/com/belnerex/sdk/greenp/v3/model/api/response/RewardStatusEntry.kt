package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Each field binds to the JSON key named in its c_2 annotation, so renaming a property keeps the
 * wire format.
 */
data class RewardStatusEntry(
    @c_2("ads_icon_img") val adIconImage: String,
    @c_2("ads_reward_price") val rewardPrice: Float,
    @c_2("ads_price_type") val rewardType: String,
    @c_2("join_day") val joinDate: String,
    @c_2("rwd_day") val rewardedDate: String,
    @c_2("rwd_status") val progressStatus:String
): AdBase()

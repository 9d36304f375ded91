package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Holds one page of entries plus page counters and a total reward.
 */
data class AdListResponse(
    @c_2("tot_reward") val totalReward: Int,
    @c_2("tot_page") val totalPage: Int,
    @c_2("now_page") val currentPage: Int,
    @c_2("data") val adData: List<AdEntry>
) : BaseResponse()

package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * The whole reward status list sits under the response's "data" key.
 */
data class RewardStatusListResponse(
    @c_2("data")
    val rewardList: List<RewardStatusEntry>
): BaseResponse()

package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * The list under "data" holds AdEntry items, not CSProgressEntry items.
 */
data class ReachableCSResponse(
    @c_2("data")
    val dataList: List<AdEntry>
) : BaseResponse()

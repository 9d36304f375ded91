package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Carries a group key, a time value and a URL alongside the shared status.
 */
data class AdJoinSelfReviewResponse(
    @c_2("grp_key") val grpKey: String,
    @c_2("time") val time: Int,
    @c_2("url") val presentUrl: String
) : BaseResponse()

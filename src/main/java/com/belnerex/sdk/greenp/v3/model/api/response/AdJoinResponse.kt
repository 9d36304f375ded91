package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Adds only the destination URL; status and message come from BaseResponse.
 */
data class AdJoinResponse(
    @c_2("url") val moveUrl: String
) : BaseResponse()

package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * The rolling ad payload is one object under "data", not a list.
 */
data class RollingAdListResponse(
    @c_2("data")
    val data: RollingAdInfo
): BaseResponse()

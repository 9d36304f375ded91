package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * The inquiries list is read from the "data" key; the rest of the payload comes from BaseResponse.
 */
data class CSProgressResponse(
    @c_2("data")
    val dataList: List<CSProgressEntry>
) : BaseResponse()

package com.belnerex.sdk.greenp.v3.model.api.request

import p4.c_2

/**
 * No override, so the caller supplies adid directly.
 */
data class AdStatusParam(
    @c_2("advid")
    val adid: String,
    @c_2("type")
    val type:String,
) : BaseRequestParam()

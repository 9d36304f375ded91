package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Defaults stand until a response sets rst and msg.
 */
open class BaseResponse(
    @c_2("rst") open var result: String = "",
    @c_2("msg") open var message: String = "Not received data yet."
)

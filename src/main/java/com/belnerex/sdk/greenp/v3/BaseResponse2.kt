/*
 * Base for Gson-parsed responses, holding a result code and a message with defaults.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

open class BaseResponse2(
    @SerializedName("rst")
    open var result: String = "",

    @SerializedName("msg")
    open var message: String = "Not received data yet."
)

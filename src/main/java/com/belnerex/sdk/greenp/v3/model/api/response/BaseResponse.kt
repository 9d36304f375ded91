/*
 * Shared Gson-mapped base for these responses: the result starts empty and the message holds a
 * placeholder until they are set.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

open class BaseResponse(
    @SerializedName("rst") open var result: String = "",
    @SerializedName("msg") open var message: String = "Not received data yet."
)

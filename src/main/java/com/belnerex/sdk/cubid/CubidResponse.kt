/*
 * Gson model of a server reply, mapping rst, msg and data onto result, message and data.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidResponse(
    @SerializedName("rst") val result: String,
    @SerializedName("msg") val message: String,
    @SerializedName("data") val data: ResponseCubidData
)

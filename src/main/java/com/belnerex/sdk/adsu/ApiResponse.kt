package com.belnerex.sdk.adsu

import com.google.gson.annotations.SerializedName

/** Base of every reply body the setting server sends. */
open class ApiResponse

/** Result code and message that head a setting reply. */
data class BaseResponse(
    @SerializedName("rst") val result: String? = null,
    @SerializedName("msg") val message: String? = null
)

/*
 * Status query for one ad, where advid and type are always passed in directly.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.google.gson.annotations.SerializedName

data class AdStatusParam(
    @SerializedName("advid")
    val adid: String,
    @SerializedName("type")
    val type:String,
) : BaseRequestParam()

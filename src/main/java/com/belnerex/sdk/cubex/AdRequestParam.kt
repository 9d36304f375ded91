/*
 * Holds the parameters of an ad request. Only afid must be given, and every other key defaults to
 * null.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AdRequestParam (
    @SerializedName("afid")
    val afId: Int,
    @SerializedName("zid")
    val zoneId: Int? = null,
    @SerializedName("vendor")
    val vendor: String? = null,
    @SerializedName("test")
    val test: Int? = null,
    @SerializedName("showdebug")
    val showDebug: Int? = null
)

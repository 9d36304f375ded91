/*
 * Gson model of one server ad unit, mapping the JSON keys network, type, code and req_rate onto
 * these properties.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidAdUnit(
    @SerializedName("network") val networkName: String,
    @SerializedName("type") val adType: String,
    @SerializedName("code") val unitId: String,
    @SerializedName("req_rate") val weight: Int
)

/*
 * Gson model that groups the top, band and uad rolling ad data. Only top is a list; band and uad
 * hold one entry each.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RollingAdInfo(
    @SerializedName("top_data")
    val topAds: List<RollingAdEntry>,
    @SerializedName("band_data")
    val bandAds: RollingAdEntry,
    @SerializedName("uad_data")
    val uadAds: RollingUAdEntry
)

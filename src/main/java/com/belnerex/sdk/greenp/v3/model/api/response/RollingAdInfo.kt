/*
 * Holds the top_data list, the single band_data entry and the uad_data entry under separate keys.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class RollingAdInfo(
    @SerializedName("top_data") val topAds: List<RollingAdEntry>,
    @SerializedName("band_data") val bandAds: RollingAdEntry,
    @SerializedName("uad_data") val uadAds: RollingUAdEntry
)

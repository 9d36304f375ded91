package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Top ads come as a list, while band and uad each hold a single entry.
 */
data class RollingAdInfo(
    @c_2("top_data") val topAds: List<RollingAdEntry>,
    @c_2("band_data") val bandAds: RollingAdEntry,
    @c_2("uad_data") val uadAds: RollingUAdEntry
)

/*
 * Pairs an AdData with an action image URL that may be null.
 */
package com.belnerex.sdk.greenp.v3

data class SlideAdData(
    val uAdActionImageUrl: String?,
    val adData: AdData
)

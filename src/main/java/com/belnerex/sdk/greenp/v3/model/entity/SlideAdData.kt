/*
 * Pairs an AdData with an image URL that may be null.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class SlideAdData(
    val uAdActionImageUrl: String?,
    val adData: AdData
)

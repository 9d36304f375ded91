/*
 * Holds an HTML banner ad with its session, allowed domains and size.
 */
package com.belnerex.sdk.cubex

data class WebBannerData(
    val sessionId : String,
    val adHtmlStr: String,
    val allowDomain: List<String>,
    val width: Int,
    val height: Int
)

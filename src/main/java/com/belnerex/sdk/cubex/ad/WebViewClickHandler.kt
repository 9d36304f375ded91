/*
 * Handles link clicks inside a banner's WebView: each click opens the URI in a browser, and only
 * clicks flagged for tracking are logged and reported through the banner's internal listener.
 */
package com.belnerex.sdk.cubex.ad

import android.content.Context
import android.net.Uri
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.BidWebViewClient
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.util.SdkUtils

/**
 * WebView 내부 링크 클릭을 위한 커스텀 핸들러
 */
internal class WebViewClickHandler(
    private val safeContext: Context,
    private val banner: CubeXBanner
) : BidWebViewClient.UrlClickListener {

    override fun onClicked(uri: Uri, trackClick: Boolean) {
        SdkUtils.popUpBrowser(safeContext, uri)
        if (trackClick) {
            cx_print("[${banner.TAG}] webview ad clicked", LogLevel.INFO)
            banner._listener.onClick()
        }
    }
}

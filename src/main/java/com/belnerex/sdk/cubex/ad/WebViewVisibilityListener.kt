/*
 * Reports a banner's first appearance on screen: onVisible logs, fires onDisplay, then clears
 * itself from the WebView, so later visibility changes bring no more display callbacks; onHidden
 * only logs.
 */
package com.belnerex.sdk.cubex.ad

import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.view.AdIframeWebView

class WebViewVisibilityListener(
    private val banner: CubeXBanner,
    private val webView: AdIframeWebView
) : AdIframeWebView.IframeVisibilityListener {

    override fun onVisible() {
        cx_print("[${banner.TAG}] webview ad visible", LogLevel.INFO)
        banner._listener.onDisplay()
        webView.setRendingInfoListener(null)
    }

    override fun onHidden() {
        cx_print("[${banner.TAG}] webview ad hide", LogLevel.INFO)
    }

}

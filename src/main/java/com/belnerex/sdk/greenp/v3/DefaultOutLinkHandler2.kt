/*
 * Implements WebLinkHandler by keeping the most recently set out-link listener and returning false
 * from handle for every request.
 */
package com.belnerex.sdk.greenp.v3

import android.webkit.WebResourceRequest
import android.webkit.WebView

class DefaultOutLinkHandler2 : WebLinkHandler {
    private var outLinkListener : WebLinkHandler.OutLinkListener? = null

    /**
     * Each call replaces any previously stored listener.
     */
    override fun setOnOutLinkHandler(listener: WebLinkHandler.OutLinkListener) {
        outLinkListener = listener
    }

    override fun handle(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }
}

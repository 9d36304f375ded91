/*
 * A WebLinkHandler that returns false from handle for every request, leaving each one to the
 * WebView; the listener it is given is stored but not called here.
 */
package com.belnerex.sdk.greenp.v3

import android.webkit.WebResourceRequest
import android.webkit.WebView

class DefaultOutLinkHandler : WebLinkHandler {

    private var outLinkListener: WebLinkHandler.OutLinkListener? = null

    override fun handle(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }

    override fun setOnOutLinkHandler(listener: WebLinkHandler.OutLinkListener) {
        outLinkListener = listener
    }
}

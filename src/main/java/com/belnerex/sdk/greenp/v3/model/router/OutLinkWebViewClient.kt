/*
 * Lets a WebView hand link loads to LinkHandlerRegistry handlers.
 */
package com.belnerex.sdk.greenp.v3.model.router

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belnerex.sdk.greenp.v3.LinkHandlerRegistry

internal class OutLinkWebViewClient : WebViewClient() {

    var onPopUpBrowser: ((Uri)->Unit)? = null

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The shared hook is reassigned on every load, so it forwards to this client's current
        // onPopUpBrowser.
        LinkHandlerRegistry.onOutLink = { outLandingUrl ->
            onPopUpBrowser?.invoke(outLandingUrl)
        }
        // If no handler matches, this returns true, so the WebView does not load the URL itself.
        return LinkHandlerRegistry
            .findHandler(request)
            ?.handle(view, request) ?: true
    }
}

/*
 * Decides which links inside an ad WebView are handed off instead of loaded in place. Non-web
 * schemes, hosts in allowDomainList, and two fixed host and path prefixes are sent to the
 * UrlClickListener, and the WebView does not load them. Any other http or https link loads in the
 * WebView. The boolean passed to onClicked is true for allowed domains and the click path, and
 * false for other schemes and the opt-out page.
 */
package com.belnerex.sdk.cubex

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class BidWebViewClient(
    private val allowDomainList: List<String>,
    private val actionListener: UrlClickListener
) : WebViewClient() {

    private val TAG: String = BidWebViewClient::class.java.simpleName

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        cx_print("🔗 URL: ${request?.url}")
        // A null request is consumed without notifying the listener.
        val uri = request?.url ?: return true

        val host = uri.host ?: ""
        val path = uri.path ?: ""
        val query = uri.query

        // Uri.getScheme() returns the scheme without "://"
        val scheme = uri.scheme.toString()
        if (scheme != "http" && scheme != "https") {
            actionListener.onClicked(uri, false)
            return true
        }

        // The host must match exactly, so subdomains of a listed domain are not matched.
        if (allowDomainList.contains(host)) {
            actionListener.onClicked(uri, true)
            return true
        } else {
            if (host == "bid.host.example") {
                if (path.startsWith("/serving/ck")) {
                    actionListener.onClicked(uri, true)
                    return true
                }
            } else if (host == "info.host.example") {
                if (path.startsWith("/opt-out/information.html")) {
                    actionListener.onClicked(uri, false)
                    return true
                }
            }
        }

        // Returning false lets the WebView load the URL itself.
        return false
    }

    internal interface UrlClickListener {
        fun onClicked(uri: Uri, allow: Boolean)
    }
}

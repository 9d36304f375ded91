/*
 * Routes WebView navigation. A request stays in the WebView only when its host and path both equal
 * the decrypted event-challenge endpoint. Every other URL goes to the out-link listener and is
 * reported as handled.
 */
package com.belnerex.sdk.greenp.v3

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig

class OutLinkHandler: WebLinkHandler {
    private var outLinkListener: WebLinkHandler.OutLinkListener? = null

    override fun handle(view: WebView, request: WebResourceRequest): Boolean {
        val body = request.url.toString()
        val uri = Uri.parse(body)
        val host = ApiEndpoint.GREENP_EVENT_CHALLENGE.host.valueWithDecrypt()
        val path = ApiEndpoint.GREENP_EVENT_CHALLENGE.path.valueWithDecrypt()

        val isThirdPartyApp =
            (uri.host != host) ||
            (uri.path != path)

        // 이벤트 챌린지 페이지가 아닌 링크는 리스너로 전달
        if (isThirdPartyApp) {
            outLinkListener?.onLinked(uri)
            // Returning true stops the WebView from loading the URL; with no listener set, the
            // link is simply dropped.
            return true
        }

        // 이벤트 챌린지 페이지는 웹뷰에서 그대로 로딩
        return false
    }

    override fun setOnOutLinkHandler(listener: WebLinkHandler.OutLinkListener) {
        this.outLinkListener = listener
    }
}

/** An encrypted endpoint value, decrypted with the endpoints' key. */
private fun String.valueWithDecrypt() =
    AesTextCrypto.decrypt(this, AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))

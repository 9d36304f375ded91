package com.belnerex.sdk.greenp.v3

import android.net.Uri
import android.webkit.WebResourceRequest
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig

/** Told the address of an out link. */
typealias OutLinkCallback = (Uri) -> Unit

/**
 * Internal registry for managing WebLinkHandlers.
 */
object LinkHandlerRegistry {

    /**
     * The keys are encrypted host-plus-path strings, so a lookup must encrypt with the same key
     * derivation before comparing.
     */
    private val handlers: Map<String, WebLinkHandler> = mapOf(
        "AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjBRDDOoWCEkmYZzwSy9vkJreMqTEcN/FCMw1KAkEi405dTTcM9UUmtrS9ZgQKg9dLg==" to com.belnerex.sdk.greenp.v3.OutLinkHandler(),
        "AQIDBAUGBwgJCgsM:EvjW4EO3lu9PfgKreduM8Azp/9R2/ZTRhtEpRens+6U=" to DefaultOutLinkHandler2(),
        "AQIDBAUGBwgJCgsM:K44IwI8DqOJF/E4J5Ci7HNlgyb7qQI0NZxrPXdgUR6/eHXbgOa9DHDlH/MZ0f79SxiSxQSjlEw3XpJQfNCgZLQ==" to DefaultOutLinkHandler()
    )

    /**
     * out link complete 이벤트 처리 핸들러
     */
    var onOutLink: OutLinkCallback? = null


    /**
     * Find a handler for a web resource request.
     *
     * @param request The request whose encrypted host and path are looked up.
     * @return WebLinkHandler? The matching handler, otherwise the handler registered under the first key, or null.
     */
    fun findHandler(request: WebResourceRequest): WebLinkHandler? {
        val data = request.url.toString()
        val uri = Uri.parse(data)
        // If the host is null, it is concatenated as text, so the lookup simply falls back to the
        // default key.
        val hostPath = uri.host + uri.path
        return AesTextCrypto.run {
            val secretKey = makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            val encrypt = encrypt(hostPath, secretKey)

            // When no key matches, the first registered handler is returned as the default, so
            // non-null is expected while that entry exists.
            handlers[encrypt] ?: handlers["AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjBRDDOoWCEkmYZzwSy9vkJreMqTEcN/FCMw1KAkEi405dTTcM9UUmtrS9ZgQKg9dLg=="]
        }.apply {
            // Every handler returned gets a fresh listener, so completions route to whatever
            // onOutLink holds at the time.
            this?.let {
                // out link complete 이벤트를 수신받기 위해 전달해준다.
                it.setOnOutLinkHandler(OutLinkHandler())
            }
        }
    }

    class OutLinkHandler: WebLinkHandler.OutLinkListener {
        override fun onLinked(uri: Uri) {
            onOutLink?.invoke(uri)
        }
    }
}

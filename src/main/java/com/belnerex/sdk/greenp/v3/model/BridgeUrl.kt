/*
 * Describes web pages paired with a JavaScript bridge: each subtype supplies a base URL, interface
 * names, a handler object with @JavascriptInterface methods and a build method, and every build
 * delegates to buildQueryUrl. Handlers only forward page calls to nullable callback properties the
 * host sets, so a call arriving while a callback is null does nothing.
 */
package com.belnerex.sdk.greenp.v3.model

import android.webkit.JavascriptInterface
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig

sealed class BridgeUrl(val base: String) {
    abstract val jsInterfaceHandler: Any
    abstract val jsInterfaceName: List<String>

    abstract fun build(params: Map<String, String>): String

    companion object {
        /**
         * Drops pairs with empty values and joins the rest as key=value with &, e.g. base with
         * {a=1, b=} gives base?a=1. Only an empty map returns base unchanged; a map whose values
         * are all empty yields base followed by a bare ?.
         */
        fun buildQueryUrl(base: String, params: Map<String, String>): String {
            if (params.isEmpty()) return base

            val qeury = params
                .mapNotNull { (key, value) ->
                    if (value.isNotEmpty()) "$key=$value"
                    else null
                }
                .joinToString("&")

            return "$base?$qeury"
        }
    }

    // base URL is stored encrypted, keyed by the Endpoints class name
    object CampaignBridgeUrl : BridgeUrl(
        AesTextCrypto.decrypt(
            encryptedText = "AQIDBAUGBwgJCgsM:EvjW4EO3lu9PfgKreduM8Azp/9R2/ZTRhtEpRens+6U=",
            key = AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
        )
    ) {
        /**
         * Callbacks are read when the page calls in, not when the handler is created, so they can
         * be assigned after the handler object is obtained.
         */
        var onOpenUrl: ((String) -> Unit)? = null
        var onGoBack: (() -> Unit)? = null

        override val jsInterfaceName: List<String>
            get() = listOf("CampaignInterfaceAndroid", "AppInterfaceAndroid")
        /**
         * A getter, so each read creates a new handler object.
         */
        override val jsInterfaceHandler: Any
            get() = object {
                @JavascriptInterface
                fun onStartMission(url: String?) {
                    url?.let {
                        onOpenUrl?.invoke(if (!it.startsWith("http")) "https://$url" else it)
                    }
                }

                @JavascriptInterface
                fun onHistoryBack() {
                    onGoBack?.invoke()
                }
            }

        override fun build(params: Map<String, String>): String {
            return buildQueryUrl(base, params)
        }
    }

    object MissionBridgeUrl : BridgeUrl(
        AesTextCrypto.decrypt(
            encryptedText = "AQIDBAUGBwgJCgsM:K44IwI8DqOJF/E4J5Ci7HNlgyb7qQI0NZxrPXdgUR6/eHXbgOa9DHDlH/MZ0f79SxiSxQSjlEw3XpJQfNCgZLQ==",
            key = AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
        )
    ) {
        var onOpenUrl: ((String) -> Unit)? = null

        override val jsInterfaceName: List<String>
            get() = listOf("IMocationService")
        override val jsInterfaceHandler: Any
            get() = object {
                @JavascriptInterface
                fun onStartMission(url: String) {
                    onOpenUrl?.invoke(url)
                }
            }

        override fun build(params: Map<String, String>): String {
            return buildQueryUrl(base, params)
        }
    }

    /**
     * Unlike the two objects, its base URL comes from the caller, so each instance has its own
     * callback.
     */
    class ChallengeBridgeUrl(url: String) : BridgeUrl(url) {
        var onBackPressed: (() -> Unit)? = null

        override val jsInterfaceName: List<String>
            get() = listOf("GreenpChallengeBridge")
        override val jsInterfaceHandler: Any
            get() = object {
                @JavascriptInterface
                fun onBackPressed() {
                    onBackPressed?.invoke()
                }
            }

        override fun build(params: Map<String, String>): String {
            return buildQueryUrl(base, params)
        }
    }
}

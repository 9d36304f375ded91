/*
 * Mutable holder for the text and URLs a native ad displays; every field starts null, so callers
 * can fill them in one at a time.
 */
package com.belnerex.sdk.cubex

data class NativeRenderData(
    var mainTitle: String? = null,
    var subTitle: String? = null,
    var mediaUrl: String? = null,
    var iconUrl: String? = null,
    var actionText: String? = null,
    var price: String? = null,
    var actionUrl: String? = null
) {
    /**
     * Replaces the generated toString to print one field per line; unset fields appear as the word
     * null.
     */
    override fun toString(): String {
        return "NativeRenderData(\n" +
                "mainTitle=$mainTitle,\n" +
                "subTitle=$subTitle,\n" +
                "mediaUrl=$mediaUrl,\n" +
                "iconUrl=$iconUrl,\n" +
                "actionText=$actionText,\n" +
                "price=$price,\n" +
                "actionUrl=$actionUrl\n" +
                ")"
    }
}

/*
 * typeName must match the server's type text exactly to pick a type.
 */
package com.belnerex.sdk.adsu

/** Ad types as the setting server names them in its `type` field. */
enum class AdType(val typeName: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARD("reward"),
    NATIVE_AD("native")
}

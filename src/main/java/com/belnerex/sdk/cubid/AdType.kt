/*
 * Four ad formats, each paired with its lowercase server string.
 */
package com.belnerex.sdk.cubid

/** Ad formats, by the raw value the mediation server sends in a unit's `type`. */
enum class AdType(val rawValue: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARD("reward"),
    NATIVE("native")
}

/*
 * Each supported network, paired with the lowercase key naming it.
 */
package com.belnerex.sdk.cubid

/** Sub-SDKs the mediation can use, by the key the mediation server names them with. */
enum class AdNetwork(val key: String) {
    CUBE_X("cubex"),
    ADMOB("admob"),
    PANGLE("pangle")
}

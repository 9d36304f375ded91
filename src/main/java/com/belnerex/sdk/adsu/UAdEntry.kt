/*
 * Holds an ad's network, type, code and live flag (default false).
 */
package com.belnerex.sdk.adsu

data class UAdEntry(
    val network: String?,
    val type: AdType?,
    val code: String?,
    val isLive: Boolean = false
)

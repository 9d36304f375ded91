package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.UAdEntry

sealed class SdkConfig {
    /**
     * Subtypes carry separate setting groups so callers can match on them exhaustively.
     */
    data class Base(
        val isDebug: Boolean,
        val admobKey: String? = null
    ) : SdkConfig()

    data class Ad(
        val zoneToUAdEntryMap: Map<String, UAdEntry>
    ) : SdkConfig()

    data class Option(
        val isUmp: Boolean,
    ) : SdkConfig()
}

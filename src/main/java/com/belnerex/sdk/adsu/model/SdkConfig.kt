/*
 * A sealed set of configuration variants, so a when over SdkConfig must cover BaseConfig, AdConfig
 * and OptionConfig.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.UAdEntry

sealed class SdkConfig {
    data class BaseConfig(
        val isDebug: Boolean,
        val admobKey: String? = null
    ) : SdkConfig()

    data class AdConfig(
        val zoneToUAdEntryMap: Map<String, UAdEntry>
    ) : SdkConfig()

    data class OptionConfig(
        val isUmp: Boolean,
    ) : SdkConfig()
}

package com.belnerex.sdk.adsu

/** Adapter versions of the mediation networks the host app includes; null when absent. */
data class AdDependencies(
    val applovinVer: String? = null,
    val pangleVer: String? = null,
    val unityAdsVer: String? = null,
    val metaVer: String? = null
)

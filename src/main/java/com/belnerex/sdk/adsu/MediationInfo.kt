package com.belnerex.sdk.adsu

import com.google.gson.annotations.SerializedName

/** Versions of the AdMob mediation adapters the host ships, reported to the setting server. */
data class MediationInfo(
    @SerializedName("applovin") val applovin: String? = null,
    @SerializedName("pangle") val pangle: String? = null,
    @SerializedName("unityads") val unityads: String? = null,
    @SerializedName("meta") val meta: String? = null
)

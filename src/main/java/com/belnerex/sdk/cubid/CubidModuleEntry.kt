/*
 * Gson model holding three optional per-network keys, each null when missing from the JSON.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class CubidModuleEntry(
    @SerializedName("admob") val admobKey: String?,
    @SerializedName("pangle") val pangleKey: String?,
    @SerializedName("cubex") val cubexKey: String?
)

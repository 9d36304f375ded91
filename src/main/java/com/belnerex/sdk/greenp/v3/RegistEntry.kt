/*
 * Carries the age and sex strings under those JSON keys.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RegistEntry(
    @SerializedName("age") val age: String,
    @SerializedName("sex") val gender: String)

package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Carries a consent string that Gson serializes under the JSON key consent.
 */
data class UserExtForm(
    @SerializedName("consent")
    private val consent: String
)

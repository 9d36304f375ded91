/*
 * Gson model of consent settings. Arguments left out in Kotlin take the companion defaults.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class GdprForm(
    @SerializedName("gdpr")
    val gdpr: Int = DEFAULT_GDPR,
    @SerializedName("usPrivacy")
    val usPrivacy: String = DEFAULT_US_PRIVACY,
) {
    companion object {
        /**
         * Zero is the gdpr value used when the caller passes none.
         */
        const val DEFAULT_GDPR: Int = 0
        const val DEFAULT_US_PRIVACY: String = "1---"
    }
}

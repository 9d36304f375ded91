/*
 * Gson policy model holding a coppa flag and nesting a GdprForm under the key extension.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class RegionalPolicyForm(
    @SerializedName("coppa")
    private val coppa: Int = DEFAULT_COPPA,
    @SerializedName("extension")
    private val extension: GdprForm
) {
    companion object {
        const val DEFAULT_COPPA: Int = 0
    }
}

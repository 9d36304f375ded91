/*
 * Gson model wrapping one title string under the key text.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AssetTitle(
    @SerializedName("text")
    val text: String
)

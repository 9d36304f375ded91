/*
 * Image slot with a required width and height plus an optional type and minimum sizes, serialized
 * under the keys type, wmin, hmin, w and h.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class SlotImage(
    @SerializedName("type")
    val typeNumber: Int? = null,
    @SerializedName("wmin")
    val min_width: Int? = null,
    @SerializedName("hmin")
    val min_height: Int? = null,
    @SerializedName("w")
    val width: Int,
    @SerializedName("h")
    val height: Int
)

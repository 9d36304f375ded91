/*
 * Slot entry with an optional type number and a required length, keyed as type and len.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class SlotData(
    @SerializedName("type")
    val typeNumber: Int? = null,

    @SerializedName("len")
    val length: Int
)

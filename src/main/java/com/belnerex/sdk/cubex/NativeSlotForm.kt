/*
 * Describes one native ad asset by its numeric id. Title, image, data and required default to
 * null, so a slot fills only its own kind.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeSlotForm (
    @SerializedName("id")
    val itemId: Int,
    @SerializedName("required")
    val requiredDirection:Int? = null,
    @SerializedName("title")
    val title: SlotTitle? = null,
    @SerializedName("img")
    val image: SlotImage? = null,
    @SerializedName("data")
    val data: SlotData? = null
)

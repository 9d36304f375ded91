/*
 * Gson model of an image asset: its URL, plus width and height read from keys w and h.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AssetImage(
    @SerializedName("url")
    val imageUrl: String,
    @SerializedName("w")
    val width: Int,
    @SerializedName("h")
    val height: Int
)

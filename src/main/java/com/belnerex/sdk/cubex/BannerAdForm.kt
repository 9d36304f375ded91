/*
 * Gson-serialized banner description whose private fields are written only under the short keys
 * format, w, h, pos, mimes and topframe, with each format size given as a SizeForm.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class BannerAdForm(
    @SerializedName("format")
    private val a_formatList: List<SizeForm>,
    @SerializedName("w")
    private val b_width: Int,
    @SerializedName("h")
    private val c_height: Int,
    @SerializedName("pos")
    private val d_position: Int,
    @SerializedName("mimes")
    private val e_mimeList: List<String>,
    @SerializedName("topframe")
    private val f_topFrame: Int
)

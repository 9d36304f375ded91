/*
 * Carries the native part of an ad request as Gson JSON: a required version, plus a placement
 * count, a placement list and an asset list that default to null.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class NativeReqForm (
    @SerializedName("ver")
    private val version : String,
    @SerializedName("plcmtcnt")
    private val placementCount : Int? = null,
    @SerializedName("plcmts")
    private val placements : List<NativeSlotListForm>? = null,
    @SerializedName("assets")
    private val adItems : List<NativeSlotForm>? = null
) {
    /**
     * Tags the values a_ to d_ in declaration order.
     */
    override fun toString(): String =
        "NativeReqForm(a_version=$version, b_placementCount=$placementCount, c_placements=$placements, d_adItems=$adItems)"
}

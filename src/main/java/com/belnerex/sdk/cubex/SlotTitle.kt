/*
 * Title slot with a nullable type number and a required length, which Gson writes as type and len.
 */
package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class SlotTitle(
    @SerializedName("type")
    val typeNumber: Int? = null,

    @SerializedName("len")
    val length: Int
)

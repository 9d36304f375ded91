/*
 * Models a JSON response read with Gson, mapping short wire keys such as "m_keys" and "ads" to
 * typed fields; list and object fields are declared nullable.
 */
package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

data class ResponseCubidData(
    @SerializedName(value = "ump")
    val isUmp: Boolean,
    @SerializedName(value = "debug")
    val isDebug: Boolean,
    @SerializedName(value = "tracer")
    var tracer_list: MutableList<String>?,
    @SerializedName(value = "store_url")
    val storeUrl: String?,
    @SerializedName("m_keys")
    val moduleKey: CubidModuleEntry?,
    @SerializedName("ads")
    val adList: MutableList<CubidAdEntry>?
)

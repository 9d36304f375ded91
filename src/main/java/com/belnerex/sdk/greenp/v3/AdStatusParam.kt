/*
 * Request parameters holding an ad id and type; Gson serializes adid under the key advid.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdStatusParam(
    @SerializedName("advid") val adid: String,
    @SerializedName("type") val type: String
) : RequestParams() {

    override fun toString(): String {
        return "AdStatusParam(adid=$adid, type=$type)"
    }
}

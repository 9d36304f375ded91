/*
 * Rolling ad request that carries only adid, sent as advid and required at construction.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RollingAdParam(
    @SerializedName("advid")
    var adid: String
) : RequestParams() {
    override fun toString(): String = "RollingAdParam(adid=$adid)"
}

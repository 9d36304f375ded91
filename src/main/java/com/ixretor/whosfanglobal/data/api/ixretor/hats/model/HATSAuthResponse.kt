/*
 * Gson model of a HATS verification result, with request, success and failure counts plus string
 * maps of the entries that succeeded and failed. Every field is nullable, so a missing key reads
 * as null.
 */
package com.ixretor.whosfanglobal.data.api.ixretor.hats.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class HATSAuthResponse(
    @SerializedName("requestCount")
    val requestCount: Int? = null,
    @SerializedName("successData")
    val successData: HashMap<String, String>? = null,
    @SerializedName("successCount")
    val successCount: Int? = null,
    @SerializedName("failCount")
    val failCount: Int? = null,
    @SerializedName("failData")
    val failData: HashMap<String, String>? = null
) {
    data class SuccessData(
        @SerializedName("afterValue")
        val afterValue: String? = null,
        @SerializedName("beforeValue")
        val beforeValue: String? = null
    )
}

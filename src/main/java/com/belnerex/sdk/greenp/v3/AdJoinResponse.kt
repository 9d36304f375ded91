/*
 * Gson-mapped reply that exposes its "url" field as moveUrl.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdJoinResponse(
    @SerializedName("url") val moveUrl: String
) : BaseResponse2()

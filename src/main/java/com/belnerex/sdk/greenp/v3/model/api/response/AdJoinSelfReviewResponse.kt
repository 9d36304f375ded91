/*
 * Gson-mapped self-review join reply holding a group key, an integer time and a URL, alongside the
 * inherited result and message.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class AdJoinSelfReviewResponse(
    @SerializedName("grp_key") val grpKey: String,
    @SerializedName("time") val time: Int,
    @SerializedName("url") val presentUrl: String
) : BaseResponse()

/*
 * Gson-mapped reply with grp_key, time and url fields; url is exposed as presentUrl.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdJoinSelfReviewResponse(
    @SerializedName("grp_key") val grpKey: String,
    @SerializedName("time") val time: Int,
    @SerializedName("url") val presentUrl: String

) : BaseResponse2()

/*
 * Gson-mapped join reply that adds one URL to the inherited result and message fields.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class AdJoinResponse(
    @SerializedName("url") val moveUrl: String
) : BaseResponse()

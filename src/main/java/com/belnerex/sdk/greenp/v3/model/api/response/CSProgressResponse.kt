/*
 * Parses the JSON "data" array into CSProgressEntry objects and extends BaseResponse.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class CSProgressResponse(
    @SerializedName("data")
    val dataList: List<CSProgressEntry>
) : BaseResponse()

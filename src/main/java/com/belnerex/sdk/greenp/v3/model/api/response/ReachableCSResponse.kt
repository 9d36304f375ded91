/*
 * Parses the JSON "data" array into a list of AdEntry objects and extends BaseResponse.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.belnerex.sdk.greenp.v3.AdEntry
import com.google.gson.annotations.SerializedName

data class ReachableCSResponse(
    @SerializedName("data")
    val dataList: List<AdEntry>
) : BaseResponse()

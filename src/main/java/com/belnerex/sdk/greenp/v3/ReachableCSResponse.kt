/*
 * Gson model that maps the JSON "data" array to a list of AdEntry.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class ReachableCSResponse(
    @SerializedName("data") val dataList: List<AdEntry>
): BaseResponse2()

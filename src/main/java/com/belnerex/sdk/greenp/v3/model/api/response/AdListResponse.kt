/*
 * Gson-mapped paged ad list: the total reward, the total and current page numbers, and that page's
 * ad entries, on top of the inherited result and message.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.belnerex.sdk.greenp.v3.AdEntry
import com.google.gson.annotations.SerializedName

data class AdListResponse(
    @SerializedName("tot_reward") val totalReward: Int,
    @SerializedName("tot_page") val totalPage: Int,
    @SerializedName("now_page") val currentPage: Int,
    @SerializedName("data") val adData: List<AdEntry>
) : BaseResponse()

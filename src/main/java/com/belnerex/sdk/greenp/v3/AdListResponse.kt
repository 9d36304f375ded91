/*
 * Gson target for a paged ad list: reward total, page count, current page and the entries, plus
 * the fields of BaseResponse2.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class AdListResponse(
    @SerializedName("tot_reward")
    val totalReward: Int,
    @SerializedName("tot_page")
    val totalPage: Int,
    @SerializedName("now_page")
    val currentPage: Int,
    @SerializedName("data")
    val adData: List<AdEntry>
) : BaseResponse2()

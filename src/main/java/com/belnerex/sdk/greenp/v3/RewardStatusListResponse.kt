/*
 * Gson-mapped reply whose "data" array becomes a list of RewardStatusEntry.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RewardStatusListResponse(
    @SerializedName("data") val rewardList: List<RewardStatusEntry>
) : BaseResponse2()

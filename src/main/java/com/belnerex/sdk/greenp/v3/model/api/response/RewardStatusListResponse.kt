/*
 * Wraps the list of reward status entries read from the JSON key "data".
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class RewardStatusListResponse(
    @SerializedName("data")
    val rewardList: List<RewardStatusEntry>
): BaseResponse()

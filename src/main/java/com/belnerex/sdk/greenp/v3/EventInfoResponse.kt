/*
 * Response whose list holds event entries, plus the inherited result and message.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class EventInfoResponse(
    @SerializedName("list")
    val dataList: List<EventInfoItem>
) : BaseResponse2()

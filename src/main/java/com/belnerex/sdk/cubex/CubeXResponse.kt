package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

//응답 시에 res object
data class CubeXResponse (
    @SerializedName("id")
    val responseId : String, //request id
    @SerializedName("seatbid")
    val entryBidderList : List<EntryAdListForm>
)

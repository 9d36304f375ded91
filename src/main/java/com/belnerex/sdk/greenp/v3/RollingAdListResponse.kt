/*
 * Gson wrapper whose data field holds the RollingAdInfo, next to the fields of BaseResponse2.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RollingAdListResponse(
    @SerializedName("data")
    val data: RollingAdInfo
) : BaseResponse2()

/*
 * Gson-mapped reply whose data field carries one SettingEntry.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class SettingResponse(
    @SerializedName("data")
    val data:SettingEntry,
):BaseResponse2()

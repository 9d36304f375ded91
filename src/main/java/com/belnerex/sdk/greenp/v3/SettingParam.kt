/*
 * Gson-mapped request body, serializing appCode as appcode and childMode as pcm.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class SettingParam(
    @SerializedName("appcode")
    val appCode:String,
    @SerializedName("pcm")
    val childMode:String
)

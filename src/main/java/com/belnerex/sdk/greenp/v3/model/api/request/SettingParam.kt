/*
 * Pairs appCode with childMode, serialized as appcode and pcm, without extending BaseRequestParam.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.google.gson.annotations.SerializedName

data class SettingParam(
    @SerializedName("appcode") val appCode: String,
    @SerializedName("pcm") val childMode: String
)

/*
 * Device registration request body for Gson. The @SerializedName values set the JSON keys, so
 * renaming a Kotlin property leaves the wire format unchanged.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class DeviceRegistParamBase(
    @SerializedName("advid") val adid: String,
    @SerializedName("os") val osType: String,
    @SerializedName("brand") val deviceBrand: String,
    @SerializedName("model") val deviceModel: String,
    @SerializedName("sdk_ver") val sdkVersion: String,
) : RequestParams()

/*
 * Holds the device description for a registration request; Gson writes each property under its
 * annotated key, so adid is sent as advid and osType as os.
 */
package com.belnerex.sdk.greenp.v3.model.api.request

import com.google.gson.annotations.SerializedName

data class DeviceRegistParamBase constructor(
        @SerializedName("advid") val adid:String,
        @SerializedName("os") val osType:String,
        @SerializedName("brand") val deviceBrand:String,
        @SerializedName("model") val deviceModel:String,
        @SerializedName("sdk_ver") val sdkVersion: String
) : BaseRequestParam()

/*
 * Holds the ad type, URL and log values parsed from JSON, each defaulting to an empty string.
 */
package com.ixretor.whosfanglobal.api.data.content

import com.google.gson.annotations.SerializedName

data class AdInfo(
    @SerializedName(value = "ad_type")
    val adType: String? = "",

    @SerializedName(value = "ad_url")
    val adUrl: String? = "",

    @SerializedName(value = "ad_log")
    val adLog: String? = ""
)

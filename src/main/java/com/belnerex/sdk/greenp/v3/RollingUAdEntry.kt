/*
 * Holds one rolling entry's image URL, mapped by Gson from ads_img.
 */
package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

data class RollingUAdEntry(
    @SerializedName("ads_img")
    val actionImageUrl: String
)

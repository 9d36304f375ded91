/*
 * Maps only the ads_img key, unlike the fuller field set of RollingAdEntry.
 */
package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

data class RollingUAdEntry(
    @SerializedName("ads_img")                 val actionImageUrl: String,    // 광고 이미지
)

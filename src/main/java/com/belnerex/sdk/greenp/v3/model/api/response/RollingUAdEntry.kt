package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * Only the image key is read for this entry, under a different property name.
 */
data class RollingUAdEntry(
    @c_2("ads_img")                 val actionImageUrl: String,    // 광고 이미지
)

package com.belnerex.sdk.greenp.v3

import com.google.gson.annotations.SerializedName

/**
 * 고유값으로 데이터 생성 시 사용
 */
data class EventParam(
    @SerializedName("app_uniq_key")
    var uniqueKey: String? = null
):RequestParams()

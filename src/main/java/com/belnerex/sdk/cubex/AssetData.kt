package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 네이티브 데이터를 위한 데이터 클래스
 *
 * @property value 네이티브 데이터 값 (텍스트)
 */
data class AssetData(
    @SerializedName("value") val value: String,
)

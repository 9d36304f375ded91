package com.belnerex.sdk.cubid

import com.google.gson.annotations.SerializedName

/**
 * 매개체 엔트리
 *
 * @property mediationId 매개체 아이디
 * @property unitList 광고 단위 리스트
 */
data class CubidAdEntry(
        @SerializedName("mdid") val mediationId: String,
        @SerializedName("unit") val unitList: List<CubidAdUnit>
)

package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 복수의 응답광고를 관리
 *
 * @property adList 응답광고 데이터 목록
 */
data class EntryAdListForm(
    @SerializedName("bid") val adList: List<EntryAdForm>,
)

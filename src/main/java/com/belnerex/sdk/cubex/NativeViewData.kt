package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 네이티브 렌더링을 위한 데이터 클래스
 *
 * @property adItems 네이티브 아이템 목록 (아이템들)
 * @property actionItem 랜딩 URL과 같은 action 관련하여 정보를 담고 있는 객체
 * @property impTrackUrls 임프레션 추적을 위한 URL 목록
 * @property clickTrackUrls 클릭 추적을 위한 URL 목록
 * @property version 버전
 */
data class NativeViewData(
    @SerializedName("assets") val adItems: List<NativeViewItem>,
    @SerializedName("link") val actionItem: NativeActionItem,
    @SerializedName("imptrackers") val impTrackUrls: List<String>? = null,
    @SerializedName("clicktrackers") val clickTrackUrls: List<String>? = null,
    @SerializedName("ver") val version: String
)

package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 네이티브에 표시될 뷰 아이템을 위한 데이터 클래스
 *
 * @property itemId 아이템 ID
 * @property required 필수 여부
 * @property title 네이티브 타이틀
 * @property image 네이티브 이미지
 * @property data 네이티브 데이터
 */
data class NativeViewItem(
    @SerializedName("id") val itemId: Int,
    @SerializedName("required") val required : Int,
    @SerializedName("title") val title: AssetTitle? = null,
    @SerializedName("img") val image: AssetImage? = null,
    @SerializedName("data") val data: AssetData? = null
)

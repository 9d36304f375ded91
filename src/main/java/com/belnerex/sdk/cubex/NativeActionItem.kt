package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * 네이티브 광고에서 액션을 수행하기 위한 엔티티 클래스야.
 *
 * @property url 액션을 수행하기 위한 URL.
 */
data class NativeActionItem(
	@SerializedName("url")
	val url: String
)

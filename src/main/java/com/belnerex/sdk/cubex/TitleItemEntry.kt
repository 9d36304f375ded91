package com.belnerex.sdk.cubex

/**
 * 네이티브 광고에서 타이틀 항목을 나타내는 엔티티 클래스야.
 *
 * @property id 광고 항목을 식별하는 ID. 기본값은 `TITLE`.
 * @property length 타이틀의 최대 길이. 기본값은 25.
 */
data class TitleItemEntry(
    val id: AdItemType = AdItemType.TITLE,
    val length: Int = 25
)

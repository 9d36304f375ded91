package com.belnerex.sdk.cubex

/**
 * 네이티브 광고에서 서브 텍스트 항목을 나타내는 엔티티 클래스야.
 *
 * @property id 서브 텍스트 항목을 식별하는 ID. 기본값은 `SUB_TEXT`.
 * @property type 서브 텍스트 항목에 대한 추가 정보. 기본값은 `DESCRIPTION`.
 * @property length 서브 텍스트의 최대 길이. 기본값은 140.
 */
data class SubTextItemEntry(
    val id: AdItemType = AdItemType.SUB_TEXT,
    val type: EntryType = EntryType.DESCRIPTION,
    val length: Int = 140,
)

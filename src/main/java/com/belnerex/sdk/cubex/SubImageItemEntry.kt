package com.belnerex.sdk.cubex

/**
 * 네이티브 광고에서 서브 이미지를 나타내는 엔티티 클래스야.
 *
 * @property id 서브 이미지를 식별하는 ID. 기본값은 `SUB_IMAGE`.
 * @property type 서브 이미지에 대한 추가 정보. 기본값은 `SPONSORED_BY`.
 * @property width 서브 이미지의 너비. 기본값은 80.
 * @property height 서브 이미지의 높이. 기본값은 80.
 */
data class SubImageItemEntry(
    val id: AdItemType = AdItemType.SUB_IMAGE ,
    val type: EntryType = EntryType.SPONSORED_BY,
    val width: Int = 80,
    val height: Int = 80
)

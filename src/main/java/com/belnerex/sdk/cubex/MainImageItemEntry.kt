package com.belnerex.sdk.cubex

/**
 * 네이티브 광고에서 메인 이미지를 나타내는 엔티티 클래스야.
 *
 * @property id 광고 항목을 식별하는 ID. 기본값은 `MAIN_IMAGE`.
 * @property type 광고 항목에 대한 추가 정보. 기본값은 `RATING`.
 * @property width 메인 이미지의 너비. 기본값은 1200.
 * @property height 메인 이미지의 높이. 기본값은 627.
 */
data class MainImageItemEntry(
    val id: AdItemType = AdItemType.MAIN_IMAGE,
    val type: EntryType = EntryType.RATING,
    val width: Int = 1200,
    val height: Int = 627
)

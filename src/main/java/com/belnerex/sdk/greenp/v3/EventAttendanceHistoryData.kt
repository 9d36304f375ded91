package com.belnerex.sdk.greenp.v3

/**
 * 출석이력 데이터 모델
 * @param saveTime 일자
 * @param currentCount 현재 개수
 * @param status 출석 상태
 * @param buttonTitle 버튼 타이틀
 * @param message 메시지
 */
internal data class EventAttendanceHistoryData(
    val saveTime: String,
    val message: String,
    val currentCount: Int = 0,
    val status: AttendanceStatus,
    val buttonTitle: String,
)

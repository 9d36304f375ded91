package com.belnerex.sdk.greenp.v3

/**
 * Only viewPosition and buttonTitle are mutable, so they can be filled in for display after
 * parsing.
 */
data class EventAttendanceData(
    val message: String, // 출석 응답 메시지
    val currentCount: Int = 0, // 현재 출석 횟수
    val status: AttendanceStatus, // 출석 상태
    var viewPosition: Int? = null, // 리스트내 포지션
    var buttonTitle:String? = null /*버튼 타이틀*/
)

package com.belnerex.sdk.greenp.v3.model.error

/**
 * 그린피 SDK 별 에러 정의
 */
enum class GreenpError(val code: Int, var message: String) {
    /**
     * Message starts empty and is filled from the server's reply when a rejection occurs.
     */
    SERVER_REJECT(101, ""),             // 서버 거절
    TYPE_ERROR(102, "This is UnKnown Type!"),             // 알수없는 타입
    OS_TYPE_ERROR(103, "This code is not supported on Android"),             // os type error
    UNKNOWN_ERROR(104, "Please contact the administrator."),         // 알수없는 에러
    NOT_ATTACH_ADMOB(105, "Google AD Not Attach!! Check Your Dependency!!"), // 구글 애드몹 디펜던시 미첨부

//    연동 단계에서 쓰이는 코드
    NOT_REGIST(201, "This is unauthorized User Info access!"),// 등록해제된 사용자정보
    DATA_EMPTY(301, "NO DATA!"),        // 데이터 없음
    ALREADY_JOIN(302, "Already Join AD!"),// 이미 참여완료한 광고
    NO_MORE_DATA(303, "It's last page and data"),// 마지막 페이지 및 데이터
    WRONG_PARAMETER(304, "parameter value is not collect!"),// 파라메터 값이 정상적이지 않음
    PACKAGE_NAME_EMPTY(305, "Undefined package name!"),// 패키지명이 정긱되지 않음
    NOT_FOUND_WEB_BROWSER(401, "A web browser should not be opened the link"),// 외부 연동 웹 브라우저 오픈 불가
// 기능 업데이트 중 추가된 코드
    FUNCTION_ERROR(501, "Check your code!, it's need debugging"),// 기능 구현 후 체크해야할 에러
    /**
     * Returned when a file exceeds the 10MB limit.
     */
    INVALID_SIZE(502, "File limit is 10MB!!")// 용량 제한에 의해 사용불가.

}

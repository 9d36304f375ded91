package com.ixretor.whosfanglobal.api.data;

/**
 * Numeric result codes. Errors are negative and grouped by thousands (-1000 request, -2000 DB,
 * -3000 URL/token and so on), so a new code should go in its group's range.
 */
public interface ResultCode {
    /**
     * NONE and PARAM_ERROR_TYPE are unrelated values. NONE is -1, distinct from every error code,
     * which all sit at -1000 or below.
     */
    int NONE = -1;

    int SUCCESS = 1;

    /** 요청 오류 */
    int PARAM_ERROR = -1000;
    /** 필수 파람 없음 */
    int PARAM_ERROR_TYPE = -1001;
    /** 없어야 할 파람이 있음 */
    int PARAM_ERROR_LENGTH = -1002;
    /** 성공 요청을 받은 Data가 아닐경우의 오류 */
    int URL_ERROR = -3000;
    /** Token 존재하지 않음 */
    int TOKEN_EMPTY = -3001;
    /** Token 기간 만료 */
    int TOKEN_EXPIRED = -3002;
    /** Token 형식 오류 */
    int TOKEN_ERROR = -3003;
    /** DB 관련 오류 */
    int DB_ERROR = -2000;
    /** DB 관련 오유로 해당 서비스 이용 불가 */
    int DB_ERROR_QUERY = -2001;
    /** DB 데이터 파싱 오류 */
    int DB_ERROR_PARSING = -2002;
    /** 외부연동 서비수 오류 */
    int EXTERAL_API_ERROR = -7000;
    /** 서비스 이용 종료 */
    int CLOSED_DATA = -5000;
    /** Play 성공 100일 때 오류 */
    int PLAY_ERROR = -4000;
    /** 알 수 없는 오류 */
    int UNKNOWN_ERROR = -6000;
    /** 최신 버전 필요 */
    int NEED_UPDATE = -8000;
    /** App push Id 문제 */
    int PM_ERROR = -9000;
}

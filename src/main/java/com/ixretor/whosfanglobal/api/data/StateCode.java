package com.ixretor.whosfanglobal.api.data;

// state 값들
public interface StateCode {

    // 공통
    String SUCCESS = "SUCCESS";
    String FAIL = "FAIL";

    /**
     * Each nested interface inherits SUCCESS and FAIL, so Content.SUCCESS and StateCode.SUCCESS
     * are the same string.
     */
    interface Content extends StateCode {
        String GEO_BLOCK = "GEO_BLOCK"; // 앨범 지역제한으로 인해 해당 요청에 대한 콘텐츠 보기 불가
    }

    interface AuthAlbum extends StateCode {
        String HT_CC_101 = "HT_CC_101"; // 파라메타 오류
        String HT_CC_602 = "HT_CC_602"; // device_id parameter error 원인 불명
        String HT_CC_603 = "HT_CC_603"; // nation_key에 정의되지 않은 국가 코드
        String HT_CC_604 = "HT_CC_604"; // user_num과 token값 매칭 실패
        String HT_CC_701 = "HT_CC_701"; // 이용할 수 없는 회원
        String HT_CC_702 = "HT_CC_702"; // 잘못된 ID or Password 입니다.
        String HT_CC_901 = "HT_CC_901"; // DB 에러 발생
        String HT_CC_902 = "HT_CC_902"; // 내부 모듈 에러
    }

    interface Write extends StateCode {
        /**
         * Write and Comment use the same string, so one check matches both.
         */
        String BALANCE_INSUFFICIENT = "BALANCE_INSUFFICIENT"; // 잔고부족
    }

    interface Subscribe extends StateCode {
        String NEW = "NEW"; // 신규등록
        String CREDIT_POSSIBLE = "CREDIT_POSSIBLE"; // 신규 적립 가능
        /**
         * Subscribe.EMAIL_DUPLICATE and Join.EMAIL_DUPLICATE have the same value, so the meaning
         * depends on which request returned it.
         */
        String EMAIL_DUPLICATE = "EMAIL_DUPLICATE"; // STATE - 신청이력 있음
    }

    interface Event extends StateCode {
        String OVERLAP = "OVERLAP"; // state - 이미 참여 완료
        String NATION_NONE = "NATION_NONE"; //state - 참여 불가 국가
        String EMAIL_NONE = "EMAIL_NONE"; // state - 이메일 정보 없음
        String PHONE_NONE = "PHONE_NONE"; // state - 폰 정보 없음
        String DATE_FAIL = "DATE_FAIL"; // state - 날자 기한 초과
    }

    interface Follow extends StateCode {
        String FOLLOWER_MAX = "FOLLOWER_MAX"; // state - 최대 팔로워
        String FOLLOWER_DUPLICATE = "FOLLOWER_DUPLICATE"; // state - 중복 팔로워
    }

    interface Comment extends StateCode {
        String BALANCE_INSUFFICIENT = "BALANCE_INSUFFICIENT"; // 잔고부족
    }

    interface ChangeNickName extends StateCode {
        // ==== 변경할 닉네임에 대한 사용 가부 판정
        String PROHIBIT_NICKNAME = "NICKNAME_DENY";
    }

    interface Recommend extends StateCode {
        String DUPLICATE = "DUPLICATE"; // 한번 추천했던 코드 입력할때
        String INVALID_CODE = "RECOMMENDER_CODE_INVALID"; // 추천인 코드가 유효하지 않은 경우
    }

    interface Login extends StateCode {
        /**
         * Wire values are reversed from the names, "JOIN_NEED" and "USER_BLACK".
         */
        String NEED_JOIN = "JOIN_NEED"; // 가입필요
        String BLACK_USER = "USER_BLACK"; // 블랙 유저
        String WITHDRAW_STANDBY = "WITHDRAW_STANDBY";
    }

    interface Join extends StateCode {
        String JOIN_DUPLICATE = "JOIN_DUPLICATE"; // 중복가입
        String EMAIL_DUPLICATE = "EMAIL_DUPLICATE"; // 이미 다른 계정으로 이메일 인증을 완료한 계정
    }

}

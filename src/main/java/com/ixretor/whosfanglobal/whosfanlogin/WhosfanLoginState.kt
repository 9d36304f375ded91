package com.ixretor.whosfanglobal.whosfanlogin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 회원가입 관련 Model
 */
@Parcelize
sealed class WhosfanLoginState : Parcelable {
    @Parcelize
    object Normal : WhosfanLoginState()

    // 회원 가입 초기화 Step
    @Parcelize
    object SendCode : WhosfanLoginState()

    // 인증번호 전송 성공
    @Parcelize
    object CheckVerifyState : WhosfanLoginState()

    // 비밀번호 설정 입력
    @Parcelize
    object InputPassword : WhosfanLoginState()

    // 회원 가입 완료
    @Parcelize
    object Complete : WhosfanLoginState()

    // 신규 가입 완료
    @Parcelize
    object JoinComplete : WhosfanLoginState()

    // 아이디 이전
    @Parcelize
    class Migrate(val email: String? = null) : WhosfanLoginState()

    // 비밀번호 찾기
    @Parcelize
    object ChangePassword : WhosfanLoginState()

    // 이메일 입력
    @Parcelize
    object Join : WhosfanLoginState()

    // 이미 존재하는 이메일
    @Parcelize
    object EmailDuplicate : WhosfanLoginState()

    // 가입에 실패하였습니다.
    @Parcelize
    object JoinFailed : WhosfanLoginState()

    // Password 일치하지 않음
    @Parcelize
    object NotMatchedPassword : WhosfanLoginState()

    // 인증코드가 일치하지 않습니다.
    @Parcelize
    object InvalidCode : WhosfanLoginState()

    @Parcelize
    object InvalidEmail : WhosfanLoginState()
}

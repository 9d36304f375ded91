package com.ixretor.whosfanglobal.snsauth.kakao

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixretor.whosfanglobal.api.data.user.Gender
import com.ixretor.whosfanglobal.api.data.user.JoinType
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Gender as KakaoGender
import socialauth.SnsAuth
import java.lang.ref.WeakReference

/**
 * Class for login with KAKAO user account
 */
class KakaoAuth : SnsAuth {
    private var authCallback: SnsAuth.SnsAuthCallback? = null
    /**
     * Held weakly so a pending login does not keep the activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Method of SnsAuth.
     * 로그인 시작 작업
     * @param activity 로그인 시작할 activity
     * @param callback 로그인 결과를 전달할 콜백
     */
    override fun start(
        activity: Activity,
        callback: SnsAuth.SnsAuthCallback,
        launcher: ActivityResultLauncher<Intent>?
    ) {
        // Must be set before the login starts, because every SDK callback reads authCallback.
        authCallback = callback
        activityRef = WeakReference(activity)
        startKakaoLogin()
    }


    /**
     * Shared by both account-login paths. A cancel maps to onCanceled, any other error to
     * onFailure, and a null token with no error does nothing.
     */
    private val kakaoCallback: ((OAuthToken?, Throwable?) -> Unit) = { token, error ->
        if (error != null) {
            if (error is ClientError && error.reason == ClientErrorCause.Cancelled) {
                authCallback?.onCanceled()
            } else {
                authCallback?.onFailure()
            }
        } else if (token != null) {
            fetchKakaoUserInfo(token.accessToken)
            AppLogger.log("TestTAG", "카카오계정으로 로그인 성공")
        }
    }

    private fun fetchKakaoUserInfo(accessToken: String) {
        // On error this logs and reports onFailure.
        UserApiClient.instance.me { result, error ->
            if (error != null) {
                AppLogger.log("KakaoAuth", "사용자 정보 요청 실패 ${error.localizedMessage}")
                authCallback?.onFailure()
            } else if (result != null) {
                // is Completed the user info
                var msgUserInfo = StringBuilder()
                msgUserInfo.append("사용자 정보 요청 성공\n회원번호: ${result.id}")
                msgUserInfo.append("\n이메일: ${result.kakaoAccount?.email}")
                msgUserInfo.append("\n닉네임: ${result.kakaoAccount?.profile?.nickname}")
                msgUserInfo.append("\n프로필사진: ${result.kakaoAccount?.profile?.thumbnailImageUrl}")
                AppLogger.log("KakaoAuth", msgUserInfo.toString())

                var authInfo = SNSAuthInfo(
                    JoinType.N_KAKAO,
                    result.id.toString(),
                    accessToken
                ).apply {
                    this.name = result.kakaoAccount?.name
                    this.profileUrl = result.kakaoAccount?.profile?.profileImageUrl
                }

                // Both branches deliver. Without an account, only the id, token, name and
                // profileUrl set above are filled.
                result.kakaoAccount?.let { account ->
                    authInfo.apply {
                        email = account.email
                        if (!StringUtils.isEmpty(account.birthday)) {
                            // Adds four zeros in front of the birthday, e.g. "0115" becomes
                            // "00000115".
                            birthday = "0000${account.birthday}"
                        }
                        // Defaults to NONE so an unknown or missing Kakao gender still sets a
                        // value.
                        gender = Gender.NONE
                        when (account.gender) {
                            KakaoGender.MALE -> {
                                gender = Gender.MALE
                            }
                            KakaoGender.FEMALE -> {
                                gender = Gender.FEMALE
                            }
                            else -> {
                                // Nothing to do
                            }
                        }
                    }
                    deliverAuthInfo(authInfo)
                } ?: deliverAuthInfo(authInfo)
            }
        }
    }

    private fun startKakaoLogin() {
        // If the activity has been collected, this returns without calling any callback.
        val context = activityRef?.get()?.baseContext ?: return
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            // 카카오톡으로 로그인
            UserApiClient.instance.loginWithKakaoTalk(context) { token, error ->
                if (error != null) {
                    AppLogger.log("TestTAG", "카카오톡으로 로그인 실패 ${error.message}")
                    // 사용자가 카카오톡 설치 후 디바이스 권한 요청 화면에서 로그인을 취소한 경우,
                    // 의도적인 로그인 취소로 보고 카카오계정으로 로그인 시도 없이 로그인 취소로 처리 (예: 뒤로 가기)
                    if (error is ClientError && error.reason == ClientErrorCause.Cancelled) {
                        authCallback?.onCanceled()
                        return@loginWithKakaoTalk
                    }
                    // 다른 오류인 경우 카카오계정으로 로그인 시도
                    UserApiClient.instance.loginWithKakaoAccount(context, callback = kakaoCallback)
                } else if (token != null) {
                    fetchKakaoUserInfo(token.accessToken)
                    AppLogger.log("TestTAG", "카카오톡으로 로그인 성공")
                }
            }
        } else {
            UserApiClient.instance.loginWithKakaoAccount(context, callback = kakaoCallback)
        }
    }

    /**
     * Method of SnsAuth.
     * 로그인 시 요청 받은 값 전달하는 작업
     *
     * @param requestCode result request에 대해 구분 가능한 code
     * @param resultCode result의 코드
     * @param data intent 값
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing to do
    }

    /**
     * 수집완료된 정보를 callback 전달한다.
     *
     * @param authInfo - 인증완료된 정보
     */
    private fun deliverAuthInfo(authInfo: SNSAuthInfo) = authCallback?.onSuccess(authInfo)

    companion object
}

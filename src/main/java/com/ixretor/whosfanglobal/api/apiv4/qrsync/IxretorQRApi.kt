package com.ixretor.whosfanglobal.api.apiv4.qrsync

import java.util.Locale

import model.CertShareLinkModel

import network.ApiResponse

import oh.f_2
import oh.o_2
import oh.s_2
import oh.t_2

import retrofit2.Response

interface IxretorQRApi {
    /**
     * 로그인된 통합 계정의 이벤트 인증 이력 반환
     */
    @f_2("v4/event/user/log/list")
    suspend fun getQRCertLog(
        @t_2("year") year: Int,
    ): Response<ApiResponse<List<QRCertModel>>>


    /**
     * 이벤트 공유 링크 주소 획득
     */
    @f_2("v4/link/manager/search")
    suspend fun getCertShareLink(
        @t_2("referIdx") referIdx: String,
        @t_2("lang") lang: String = Locale.getDefault().language.uppercase(Locale.ROOT),
        @t_2("title") title: String,
        @t_2("deeplinkUrl") deeplinkUrl: String,
        @t_2("contentsUrl") contentsUrl: String,
        @t_2("autoRedirect") autoRedirect: Boolean
    ): Response<ApiResponse<CertShareLinkModel?>>

    /**
     * APP -> WEB 프로세스 토큰 생성
     */
    @f_2("v4/otp/user/{type}")
    suspend fun getOTPToken(
        @s_2("type") type: String,
        @t_2("referIdx") referIdx: String
    ): Response<ApiResponse<String?>>

    /**
     * Looks up which service opened a session before qrSync authorizes it.
     */
    @f_2("session/requester")
    suspend fun getServiceNameBySessionId(
        @t_2("sessionId") sessionId: String
    ): Response<ApiResponse<ServiceNameModel?>>
    /**
     * 회원이 활성화한 세션의 정보 반환
     * ex. POST /session/authorize
     * sessionId : 회원이 활성화한 세션 정보
     */
    @o_2("session/authorize")
    suspend fun qrSync(
        @t_2("sessionId") sessionId: String
    ): Response<ApiResponse<QRSyncModel?>>
}

package com.ixretor.whosfanglobal.api.apiv4.qrsync

import java.util.Locale

import model.CertShareLinkModel

import response.ApiResponse

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.Response

interface IxretorQRApi {
    /**
     * 로그인된 통합 계정의 이벤트 인증 이력 반환
     */
    @GET("v4/event/user/log/list")
    suspend fun getQRCertLog(
        @Query("year") year: Int,
    ): Response<ApiResponse<List<QRCertModel>>>


    /**
     * 이벤트 공유 링크 주소 획득
     */
    @GET("v4/link/manager/search")
    suspend fun getCertShareLink(
        @Query("referIdx") referIdx: String,
        @Query("lang") lang: String = Locale.getDefault().language.uppercase(Locale.ROOT),
        @Query("title") title: String,
        @Query("deeplinkUrl") deeplinkUrl: String,
        @Query("contentsUrl") contentsUrl: String,
        @Query("autoRedirect") autoRedirect: Boolean
    ): Response<ApiResponse<CertShareLinkModel?>>

    /**
     * APP -> WEB 프로세스 토큰 생성
     */
    @GET("v4/otp/user/{type}")
    suspend fun getOTPToken(
        @Path("type") type: String,
        @Query("referIdx") referIdx: String
    ): Response<ApiResponse<String?>>

    /**
     * Looks up which service opened a session before qrSync authorizes it.
     */
    @GET("session/requester")
    suspend fun getServiceNameBySessionId(
        @Query("sessionId") sessionId: String
    ): Response<ApiResponse<ServiceNameModel?>>
    /**
     * 회원이 활성화한 세션의 정보 반환
     * ex. POST /session/authorize
     * sessionId : 회원이 활성화한 세션 정보
     */
    @POST("session/authorize")
    suspend fun qrSync(
        @Query("sessionId") sessionId: String
    ): Response<ApiResponse<QRSyncModel?>>
}

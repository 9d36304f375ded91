/*
 * Declares suspend Retrofit GET endpoints under v4 that fetch a share link, issue an OTP token of
 * a given type and list QR participation logs for a year. Each returns the raw Response wrapping
 * ApiResponse, so callers check status and body themselves.
 */
package com.ixretor.whosfanglobal.api.apiv4.qr

import java.util.Locale

import response.ApiResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import sharelink.ShareLinkModel

/**
 * When lang is not passed, it defaults to the device locale's language code, uppercased and read
 * on every call, so a Korean locale sends lang=KO.
 */
interface IxretorQRApi {
    /**
     * [QR링크 가져오기]
     */
    @GET("v4/link/manager/search")
    suspend fun getCertShareLink(
        @Query("referIdx") referIdx: String,
        @Query("lang") lang: String = Locale.getDefault().language.uppercase(),
        @Query("title") title: String,
        @Query("deeplinkUrl") deeplinkUrl: String,
        @Query("contentsUrl") contentsUrl: String,
        @Query("autoRedirect") autoRedirect: Boolean
    ): Response<ApiResponse<ShareLinkModel?>>

    /**
     * [OTP TOKEN 발행]
     * @param type      OTP 타입
     */
    @GET("v4/otp/user/{type}")
    suspend fun getOTPToken(
        @Path("type") type: String,
        @Query("referIdx") referIdx: String
    ): Response<ApiResponse<String?>>

    /**
     * [참여인증 로그 : QR]
     */
    @GET("v4/event/user/log/list")
    suspend fun getQRCertLog(
        @Query("year") year: Int
    ): Response<ApiResponse<List<QRCertModel>?>>
}

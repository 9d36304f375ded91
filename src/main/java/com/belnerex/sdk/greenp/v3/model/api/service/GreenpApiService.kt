/*
 * Declares the HTTP endpoints the SDK calls through Retrofit. Each method returns a Call, which
 * sends nothing until it is executed or enqueued. Every method takes its target as an @Url
 * argument, so the caller picks the endpoint per request, and Retrofit resolves a relative value
 * against its base URL. All methods except sendCS are GET requests whose parameters travel as a
 * query map. sendCS is a POST that carries a RequestBody the caller has already built.
 */
package com.belnerex.sdk.greenp.v3.model.api.service

import com.belnerex.sdk.greenp.v3.model.api.response.AdJoinResponse
import com.belnerex.sdk.greenp.v3.model.api.response.AdJoinSelfReviewResponse
import com.belnerex.sdk.greenp.v3.model.api.response.AdListResponse
import com.belnerex.sdk.greenp.v3.model.api.response.BaseResponse
import com.belnerex.sdk.greenp.v3.model.api.response.CSProgressResponse
import com.belnerex.sdk.greenp.v3.model.api.response.ReachableCSResponse
import com.belnerex.sdk.greenp.v3.model.api.response.RewardStatusListResponse
import com.belnerex.sdk.greenp.v3.model.api.response.RollingAdListResponse
import com.belnerex.sdk.greenp.v3.model.api.response.SettingResponse
import com.belnerex.sdk.greenp.v3.model.api.response.UserRegistResponse

import okhttp3.RequestBody

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit turns each fields map into the query string by appending every entry URL-encoded, and
 * an empty map adds no parameters.
 */
interface GreenpApiService {
    /** 사용자 디바이스 등록 */
    @GET
    fun sendRegist(
        @Url url:String,
        @QueryMap fields: Map<String, String>
    ): Call<UserRegistResponse>


    /** 유입 보고 */
    @GET
    fun sendVisit(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<BaseResponse>

    /** 세팅 값 요청 */
    @GET
    fun getSetting(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<SettingResponse>

    /** 일반 캠페인 리스트 요청 */
    @GET
    fun getAds(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<AdListResponse>

    /** 롤링 피드 리스트 요청 */
    @GET
    fun getRollingAds(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<RollingAdListResponse>

    /** 보상 내역 리스트 요청 */
    @GET
    fun getAdProgress(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<RewardStatusListResponse>

    /** 클린업 진행사항 리스트 요청 */
    @GET
    fun getCSProgress(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<CSProgressResponse>

    /** Clean Up 문제 신고 */
    @POST
    fun sendCS(
        @Url url: String,
        @Body body: RequestBody
    ): Call<BaseResponse>

    /** 클린업 가능 여부 */
    @GET
    fun getCSEnable(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<ReachableCSResponse>

    /** 유저 정보 등록 */
    @GET
    fun sendUserInfo(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<BaseResponse>

    /**
     * This is a GET call whose reply decodes into the plain BaseResponse, the same reply type used
     * by sendVisit, sendUserInfo and sendCS.
     */
    @GET
    fun sendImpression(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ) : Call<BaseResponse>

    /**
     * sendComplete, sendReward and sendUAdComplete share one signature and one reply type, so the
     * compiler cannot tell them apart, and only the url and fields passed decide what the server
     * receives.
     */
    @GET
    fun sendComplete(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<BaseResponse>

    @GET
    fun sendReward(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<BaseResponse>

    @GET
    fun sendUAdComplete(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<BaseResponse>

    /**
     * The same GET shape as the report calls above, but the reply decodes into AdJoinResponse
     * instead of BaseResponse.
     */
    @GET
    fun sendAdJoin(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<AdJoinResponse>

    /**
     * The same request shape as sendAdJoin, but the reply decodes into AdJoinSelfReviewResponse.
     */
    @GET
    fun sendAdJoinSelf(
        @Url url: String,
        @QueryMap fields: Map<String, String>
    ): Call<AdJoinSelfReviewResponse>
}

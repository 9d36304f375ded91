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

import retrofit2.b_2

import sf.a_2
import sf.f_2
import sf.o_2
import sf.u_2
import sf.y_2

/**
 * Every method takes the endpoint address and its parameters from the caller. Only sendCS takes a
 * prebuilt RequestBody instead of a field map.
 */
interface GreenpApiService {
    /** 사용자 디바이스 등록 */
    @f_2
    fun sendRegist(
        @y_2 url:String,
        @u_2 fields: Map<String, String>
    ): b_2<UserRegistResponse>


    /** 유입 보고 */
    @f_2
    fun sendVisit(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<BaseResponse>

    /** 세팅 값 요청 */
    @f_2
    fun getSetting(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<SettingResponse>

    /** 일반 캠페인 리스트 요청 */
    @f_2
    fun getAds(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<AdListResponse>

    /** 롤링 피드 리스트 요청 */
    @f_2
    fun getRollingAds(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<RollingAdListResponse>

    /** 보상 내역 리스트 요청 */
    @f_2
    fun getAdProgress(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<RewardStatusListResponse>

    /** 클린업 진행사항 리스트 요청 */
    @f_2
    fun getCSProgress(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<CSProgressResponse>

    /** Clean Up 문제 신고 */
    @o_2
    fun sendCS(
        @y_2 url: String,
        @a_2 body: RequestBody
    ): b_2<BaseResponse>

    /** 클린업 가능 여부 */
    @f_2
    fun getCSEnable(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<ReachableCSResponse>

    /** 유저 정보 등록 */
    @f_2
    fun sendUserInfo(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<BaseResponse>

    /**
     * Impression, complete, reward and UAd-complete reports only need BaseResponse back.
     */
    @f_2
    fun sendImpression(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ) : b_2<BaseResponse>

    @f_2
    fun sendComplete(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<BaseResponse>

    @f_2
    fun sendReward(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<BaseResponse>

    @f_2
    fun sendUAdComplete(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<BaseResponse>

    /**
     * Joining returns AdJoinResponse; the self-review join below returns its own response type.
     */
    @f_2
    fun sendAdJoin(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<AdJoinResponse>

    @f_2
    fun sendAdJoinSelf(
        @y_2 url: String,
        @u_2 fields: Map<String, String>
    ): b_2<AdJoinSelfReviewResponse>
}

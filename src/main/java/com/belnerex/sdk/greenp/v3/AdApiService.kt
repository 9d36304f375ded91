/*
 * Declares a Retrofit interface in which every call takes its full target as a @Url argument, so
 * the caller picks the endpoint for each request. Most methods are GET requests whose parameters
 * travel as a string query map. sendCS posts a prebuilt RequestBody instead, and getDynamicRequest
 * sends only the URL. Each method returns an unexecuted Call typed to the response model to
 * decode, so nothing goes out until the caller executes or enqueues it.
 */
package com.belnerex.sdk.greenp.v3

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AdApiService {

    @GET
    fun getSetting(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<SettingResponse>

    @GET
    fun getRollingAds(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<RollingAdListResponse>

    @GET
    fun getAds(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<AdListResponse>

    @GET
    fun getAdProgress(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<RewardStatusListResponse>

    @GET
    fun getAttendanceResult(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<AttendanceCheckResponse>

    @GET
    fun getEventSetting(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<EventInfoResponse>

    /**
     * Fire-and-forget reports such as visits, impressions and completions share BaseResponse2 as
     * their result, so only the common response fields are read back.
     */
    @GET
    fun sendVisit(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    @GET
    fun sendImpression(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    //부가정보 입력
    @GET
    fun sendUserInfo(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    /**
     * Unlike the other send calls, this completion decodes into EventCatchGreen rather than
     * BaseResponse2, so its result carries event-specific data.
     */
    @GET
    fun sendCompleteGreenCatch(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<EventCatchGreen>

    @GET
    fun sendComplete(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    @GET
    fun sendUAdComplete(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    @GET
    fun sendReward(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<BaseResponse2>

    @GET
    fun sendRegist(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<UserRegistResponse>

    @GET
    fun sendAdJoin(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<AdJoinResponse>

    //본인인증광고 부분
    @GET
    fun sendAdJoinSelf(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<AdJoinSelfReviewResponse>

    /**
     * There is no query map here, so any parameters must already be encoded into the endpoint
     * string. The reply is decoded like sendAdJoin's.
     */
    @GET
    fun getDynamicRequest(
        @Url endpoint:String
    ): Call<AdJoinResponse>

    /**
     * The only POST: the caller builds the RequestBody, so content type and encoding are decided
     * at the call site.
     */
    @POST
    fun sendCS(
        @Url endpoint: String,
        @Body params: RequestBody
    ): Call<BaseResponse2>

    /**
     * Checks whether a CS inquiry can be made; getCSProgress below then lists the inquiries
     * already filed.
     */
    @GET
    fun getCSEnable(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<ReachableCSResponse>


    @GET
    fun getCSProgress(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): Call<CSProgressResponse>
}

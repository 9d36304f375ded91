package com.ixretor.whosfanglobal.api.apiv4.event

import response.ApiResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import com.ixretor.whosfanglobal.api.data.event.EventList
import reward.WhospangReward
import java.util.Locale

interface IxretorV4EventApi {

    /**
     * Retrofit drops a query parameter whose value is null, so a null productIdx leaves it out of
     * the URL.
     */
    @GET("v4/event/list/{orderby}")
    suspend fun getEventList(
        @Path("orderby") orderby: String,
        @Query("limit") limit: String,
        @Query("lang") lang: String,
        @Query("eventType") eventTye: String,
        @Query("productIdx") productIdx: Int?,
        @Query("keyword") keyword: String
    ): Response<ApiResponse<EventList>>

    /**
     * vote and participate use the same PUT endpoint. lang defaults to the device locale's
     * language, which is read at each call.
     */
    @PUT("v4/event/action")
    suspend fun vote(
        @Query("lang") lang: String = Locale.getDefault().language,
        @Body voteInputDTO: JsonObject? = null,
    ): Response<ApiResponse<Any>>


    @PUT("v4/event/action")
    suspend fun participate(
        @Query("lang") lang: String = Locale.getDefault().language,
        @Body voteInputDTO: JsonObject? = null,
    ): Response<ApiResponse<Any>>

    /**
     * This is a POST that carries the reward id in the query and has no body.
     */
    @POST("v4/event/user/game/reward/earn")
    suspend fun getWhospangReward(
        @Query("rewardId") rewardId: String
    ): Response<ApiResponse<WhospangReward>>
}

package com.ixretor.whosfanglobal.api.apiv4.event

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import event.VoteInputDTO

interface IxretorV4EventTestApi {

    /**
     * The path matches IxretorV4EventApi.vote, but this call is a POST with a required body.
     */
    @POST("v4/event/action")
    suspend fun vote(
        @Query("lang") lang: String,
        @Body voteInputDTO: VoteInputDTO,
    ): Response<ApiResponse<Any>>

}

/*
 * Declares Retrofit Call objects, which the caller must execute or enqueue, for the user's coins
 * and coin log, each taking lang. The log is also filtered by state and type. The paths have no
 * leading slash, so they resolve relative to the base URL's path.
 */
package com.ixretor.whosfanglobal.api.apiv4.coin

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.ArrayList
import response.ApiResponse

interface V4UserCoinApi {
    @GET("v4/coin/user")
    fun getCoin(@Query("lang") lang: String): Call<ApiResponse<ArrayList<CoinStatus>>>

    @GET("v4/coin/user/log")
    fun getCoinLog(
        @Query("lang") lang: String,
        @Query("state") state: String,
        @Query("type") type: String
    ): Call<ApiResponse<ArrayList<CoinLog>>>
}

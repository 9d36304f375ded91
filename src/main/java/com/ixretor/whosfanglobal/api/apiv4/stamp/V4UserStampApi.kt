/*
 * Retrofit call listing the user's stamp log filtered by language and type; callers must execute
 * or enqueue the returned Call.
 */
package com.ixretor.whosfanglobal.api.apiv4.stamp

import response.ApiResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import stampapi.StampItem
import java.util.ArrayList

interface V4UserStampApi {
    @GET("v4/stamp/user/log")
    fun getUserStamp(
        @Query("lang") lang: String,
        @Query("type") type: String
    ): Call<ApiResponse<ArrayList<StampItem>>>
}

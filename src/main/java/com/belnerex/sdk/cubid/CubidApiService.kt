/*
 * Retrofit API whose single POST takes the endpoint per call through @Url, sends params as a query
 * string and parses the reply into a CubidResponse.
 */
package com.belnerex.sdk.cubid

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CubidApiService {
    @POST
    fun getData(@Url endpoint: String, @QueryMap param: Map<String, String>): Call<CubidResponse>
}

/*
 * Retrofit calls that each take a full request URL; a GET sends tracking info and ignores the
 * body, while two POSTs send an AdRequestBody with query parameters and parse a CubeXResponse.
 */
package com.belnerex.sdk.cubex

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface AdService {
    @GET
    fun sendTrackInfo(@Url url: String): Call<Unit>

    @POST
    fun getBanner(
        @Url url: String,
        @QueryMap query: Map<String, String>,
        @Body body: AdRequestBody
    ): Call<CubeXResponse>

    @POST
    fun getNative(
        @Url url: String,
        @QueryMap query: Map<String, String>,
        @Body body: AdRequestBody
    ): Call<CubeXResponse>

}

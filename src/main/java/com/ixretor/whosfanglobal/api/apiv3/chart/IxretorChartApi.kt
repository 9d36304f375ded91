package com.ixretor.whosfanglobal.api.apiv3.chart

import response.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IxretorChartApi {
    /**
     * The type segment picks the dashboard; the result holds every term and the crown years in one
     * ChartTermData.
     */
    @GET("ranking/dashboard/{type}")
    suspend fun getChartInfo(
            @Path("type") type: String,
            @Query("lang") lang: String) : Response<ApiResponse<ChartTermData>>

    /**
     * An absolute URL overrides the Retrofit base URL, so this call goes to a different host.
     */
    @GET("https://websocket.chart.example/realTime/global/first")
    suspend fun getWebViewInfo() : Response<LogData>
}

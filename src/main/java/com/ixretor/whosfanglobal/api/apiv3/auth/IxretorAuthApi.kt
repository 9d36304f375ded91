/*
 * Declares a Retrofit service of two suspend calls, each returning the raw Response so callers can
 * check the HTTP status before unwrapping ApiResponse.
 */
package com.ixretor.whosfanglobal.api.apiv3.auth

import albumauth.AlbumAuth
import response.ApiResponse
import com.ixretor.whosfanglobal.api.data.content.Result
import com.ixretor.whosfanglobal.api.data.content.ResultCode
import resultresponse.ResultResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IxretorAuthApi {
    @GET("metadata/info/search/barcode")
    suspend fun getAlbumAuthInfo(
        @Query("barcode") barcode: String) : Response<ApiResponse<ResultResponse<Result>>>

    /**
     * Sends the whole AlbumAuth list as one request body.
     */
    @POST("certification/hats")
    suspend fun authenticateAlbum(
        @Body dto: List<AlbumAuth>) : Response<ApiResponse<ResultCode>>
}

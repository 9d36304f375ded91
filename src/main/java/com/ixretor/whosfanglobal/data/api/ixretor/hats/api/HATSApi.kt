/*
 * Retrofit endpoints for HATS that fetch an access token and post album sales records to be
 * verified, each wrapped in IxretorBaseResponse.
 */
package com.ixretor.whosfanglobal.data.api.ixretor.hats.api

import com.ixretor.whosfanglobal.data.api.apiv4.oauth.V4TokenDTO
import com.ixretor.whosfanglobal.data.api.ixretor.hats.model.HATSAuthResponse
import com.ixretor.whosfanglobal.data.api.response.IxretorBaseResponse
import com.ixretor.whosfanglobal.presentation.hats.model.AlbumAuthDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * in the base URL. grant_type defaults to client_credentials when omitted.
 */
interface HATSApi {

    // 접근 토큰 받아오기
    @POST("/oauth/token")
    suspend fun getAccessToken(
        @Query("grant_type")
        grantType:String = "client_credentials"
    ): Response<IxretorBaseResponse<V4TokenDTO>>

    // HATS 판매 완료 인증
    @POST("/v4/collect/realtimedata/HATS")
    suspend fun authAlbum(
        @Body
        data: List<AlbumAuthDTO.AuthAlbumDataDTO.SalesData>
    ): Response<IxretorBaseResponse<HATSAuthResponse>>
}

/*
 * Retrofit interface with two suspending POST calls: one fetches an OAuth token, and the other
 * sends a list of request bodies and returns an AuthResult wrapped in ApiResponse.
 */
package com.ixretor.whosfanglobal.api.ixretor.hats

import authrequest.AuthRequestBody
import authresult.AuthResult
import apiresponse.ApiResponse
import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthToken
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** The album authentication server (HATS): its access token and the authentication of a sold album. */
interface AuthService {
    /**
     * grant_type goes as a query parameter and defaults to client_credentials, so callers may omit
     * it.
     */
    @POST("/oauth/token")
    suspend fun accessToken(@Query("grant_type") grantType: String = "client_credentials"): retrofit2.Response<response.ApiResponse<OAuthToken>>

    /**
     * The whole list is serialized as one JSON body.
     */
    @POST("/v4/collect/realtimedata/HATS")
    suspend fun authAlbum(@Body data: List<AuthRequestBody>): Response<ApiResponse<AuthResult>>
}

package com.ixretor.whosfanglobal.api.apiv4.oauth

import network.ApiResponse

import oh.a_2
import oh.o_2
import oh.t_2

import retrofit2.Response

interface OAuthApi {
    @o_2("oauth/token/whosfan_client")
    suspend fun getClientToken(): Response<ApiResponse<OAuthToken>>

    @o_2("oauth/token/whosfan_sns")
    suspend fun getSNSToken(
        @t_2("join_type") joinType: String,
        @t_2("sns_idx") snsIdx: String
    ): Response<ApiResponse<OAuthToken>>

    /**
     * The defaults fix the client id and redirect URI, so callers usually pass only the
     * authorization code.
     */
    @o_2("oauth/token")
    suspend fun requestToken(
        @t_2("grant_type") grantType: String = "authorization_code",
        @t_2("client_id") clientId: String = "1024",
        @t_2("redirect_uri") redirectUri: String = "whosfanglobal://authorize",
        @t_2("code") code: String
    ): Response<ApiResponse<OAuthTokenResponse>>

    /**
     * The token goes in the request body rather than a query parameter.
     */
    @o_2("oauth/token/logout" )
    suspend fun logout(
        @a_2 encryptedToken : String
    ): Response<ApiResponse<String>>
}

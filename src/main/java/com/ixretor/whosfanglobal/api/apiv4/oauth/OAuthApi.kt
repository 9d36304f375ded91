/*
 * Declares the Retrofit calls that get OAuth tokens for the client, for an SNS login or by
 * exchanging an authorization code, plus a logout call that sends a token.
 */
package com.ixretor.whosfanglobal.api.apiv4.oauth

import response.ApiResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

import retrofit2.Response

interface OAuthApi {
    @POST("oauth/token/whosfan_client")
    suspend fun getClientToken(): Response<ApiResponse<OAuthToken>>

    @POST("oauth/token/whosfan_sns")
    suspend fun getSNSToken(
        @Query("join_type") joinType: String,
        @Query("sns_idx") snsIdx: String
    ): Response<ApiResponse<OAuthToken>>

    /**
     * Only code lacks a default. The other query values fix an authorization-code grant, so
     * callers usually pass just code by name.
     */
    @POST("oauth/token")
    suspend fun requestToken(
        @Query("grant_type") grantType: String = "authorization_code",
        @Query("client_id") clientId: String = "1024",
        @Query("redirect_uri") redirectUri: String = "whosfanglobal://authorize",
        @Query("code") code: String
    ): Response<ApiResponse<OAuthTokenResponse>>

    /**
     * The body is a plain String, so its encoding on the wire depends on the converter Retrofit is
     * built with.
     */
    @POST("oauth/token/logout" )
    suspend fun logout(
        @Body encryptedToken : String
    ): Response<ApiResponse<String>>
}

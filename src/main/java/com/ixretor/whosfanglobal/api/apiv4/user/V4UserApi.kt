/*
 * Declares the v4 user-account endpoints for Retrofit: profile fetch and update, join, email
 * verification, password reset, migration and withdrawal. Every call is a suspend function
 * returning Response, so HTTP error codes arrive as unsuccessful responses for the caller to
 * inspect, not as exceptions, and bodies are wrapped in ApiResponse.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import okhttp3.MultipartBody
import response.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface V4UserApi {
    /**
     * Same path as updateUserInfo; the HTTP method alone selects reading versus writing.
     */
    @GET("v4/user/info")
    suspend fun getUserInfo(
        @Query("lang") lang: String
    ): Response<ApiResponse<V4AccountDTO>>

    @PUT("v4/user/join")
    suspend fun v4Join(
        @Body joinModel: JoinRequest
    ): Response<ApiResponse<V4AccountDTO>>

    @GET("v4/user/email/verification")
    suspend fun checkVerifyEmail(
        @Query("code") code: String
    ): Response<ApiResponse<String>>

    /**
     * The template query travels beside the JSON body built from the map.
     */
    @POST("v4/user/email/verification")
    suspend fun verifyEmail(
        @Body param: Map<String, String>,
        @Query("template") template: String
    ): Response<ApiResponse<Any>>

    @POST("v4/user/password/reset")
    suspend fun resetPassword(
        @Body param: Map<String, String>
    ): Response<ApiResponse<Boolean>>

    @POST("v4/user/email/check")
    suspend fun checkEmailDuplicate(
        @Body param: Map<String, String>
    ): Response<ApiResponse<EmailCheck>>

    @DELETE("v4/user/withdraw")
    suspend fun withDraw(): Response<ApiResponse<String>>

    @DELETE("v4/user/detail")
    suspend fun deleteUserProfile(): Response<ApiResponse<String>>

    @Multipart
    @PUT("v4/user/detail")
    suspend fun updateUserProfile(
        @Part file: MultipartBody.Part
    ): Response<ApiResponse<String>>

    @PUT("v4/user/info")
    suspend fun updateUserInfo(
        @Body param: Map<String, String>
    ): Response<ApiResponse<String>>

    @PUT("v4/user/migrate/with-email")
    suspend fun migrateUser(
        @Body param: Map<String, String>
    ): Response<ApiResponse<Any>>

    @PUT("v4/user/sns")
    suspend fun migrateSNSAccount(
        @Body param: Map<String, String>
    ): Response<ApiResponse<Any>>

    @PUT("v4/user/join/with-email")
    suspend fun whosfanJoin(
        @Body param: Map<String, String>
    ): Response<ApiResponse<Any>>
}

/*
 * Declares two link-manager GET calls. getShareLink sends the content URL, deep link, category,
 * title, refer index and language as query parameters and returns a ShareLinkDTO. parseShareLink
 * sends one URL and returns an untyped payload.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat

import response.ApiResponse
import agora.ShareLinkDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface V4AgoraShareLinkApi {

    @GET("/v4/link/manager/search")
    suspend fun getShareLink(
        @Query("contentsUrl") contentsUrl: String,
        @Query("deeplinkUrl") deepLinkUrl: String,
        @Query("categoryName") categoryName: String,
        @Query("title") title: String,
        @Query("referIdx") referIdx: String,
        @Query("lang") lang: String,

        ): Response<ApiResponse<ShareLinkDTO>>

    @GET("/v4/link/manager/parser")
    suspend fun parseShareLink(
        @Query("url") url: String,

        ): Response<ApiResponse<Any>>

}

/*
 * Retrofit service for content endpoints (popular hashtags, star search and star lists); each
 * suspend call returns the raw Response around an ApiResult envelope, so callers can check the
 * HTTP status before unwrapping the payload.
 */
package com.ixretor.whosfanglobal.api.lambda

import result.ApiResult

import com.ixretor.whosfanglobal.api.data.content.HashtagList
import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import com.ixretor.whosfanglobal.api.data.star.StarList

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentKTApi {
    @GET("hashtags/popular")
    suspend fun hashtagPopular(): Response<ApiResult<HashtagList>>

    @GET("search/stars")
    suspend fun searchStars(
        @Query("keyword") keyword: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<ApiResult<SearchStarList?>>

    @GET("stars")
    suspend fun getStarList(@Query("type") type: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<ApiResult<StarList>>

    /**
     * Retrofit leaves out a null query value, so calling the typed overload with a null type sends
     * the same request as this one.
     */
    @GET("stars")
    suspend fun getStarList(@Query("offset") offset: Int, @Query("limit") limit: Int): Response<ApiResult<StarList>>

    @GET("stars")
    suspend fun searchStar(@Query("keyword") keyword: String?): Response<ApiResult<StarList>>
}

/*
 * Retrofit endpoints for star lists, popular hashtags and star search, each a suspend call that
 * returns the raw Response around BaseResponse.
 */
package com.ixretor.whosfanglobal.data.api.lambda

import com.ixretor.whosfanglobal.data.api.data.content.HashtagList
import com.ixretor.whosfanglobal.data.api.data.search.SearchStarList
import com.ixretor.whosfanglobal.data.api.data.star.StarList
import com.ixretor.whosfanglobal.data.api.response.BaseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentKTApi {

    /**
     * Two getStarList overloads share the stars path. This one adds a type filter, and the other
     * sends only offset and limit.
     */
    @GET("stars")
    suspend fun getStarList(
        @Query("type")
        type: String,
        @Query("offset")
        offset: Int,
        @Query("limit")
        limit: Int
    ): Response<BaseResponse<StarList>>

    @GET("stars")
    suspend fun getStarList(
        @Query("offset")
        offset: Int,
        @Query("limit")
        limit: Int
    ): Response<BaseResponse<StarList>>

    @GET("hashtags/popular")
    suspend fun hashtagPopular(
    ): Response<BaseResponse<HashtagList>>

    @GET("search/stars")
    suspend fun searchStars(
        @Query("keyword")
        keyword: String,
        @Query("offset")
        offset: Int,
        @Query("limit")
        limit: Int
    ): Response<BaseResponse<SearchStarList>>

    /**
     * Uses the same stars path as getStarList, but filters by keyword with no paging, unlike
     * searchStars, which calls search/stars with offset and limit.
     */
    @GET("stars")
    suspend fun searchStar(
        @Query("keyword")
        keyword: String
    ): Response<BaseResponse<StarList>>
}

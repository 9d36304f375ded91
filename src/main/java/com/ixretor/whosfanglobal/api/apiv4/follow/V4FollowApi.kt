/*
 * Declares the Retrofit endpoints that read, add, remove and reorder the stars a user follows.
 * Each write comes in two forms on the same path: a suspend variant that returns the Response
 * directly, and a Call variant that the caller runs with enqueue or execute.
 */
package com.ixretor.whosfanglobal.api.apiv4.follow

import java.util.ArrayList

import response.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PUT

import retrofit2.Call
import retrofit2.Response

interface V4FollowApi {
    /**
     * 회원이 팔로우한 스타 목록 조회
     */
    @GET("v4/follow/user")
    suspend fun getFollowingStars(
    ): Response<ApiResponse<ArrayList<FollowModel>>>

    /**
     * 스타 팔로우
     */
    @PUT("v4/follow/user")
    suspend fun followCoroutine(
        @Body starIdxArr: ArrayList<String>
    ): Response<ApiResponse<String>>

    /**
     * Call form of followCoroutine, with the same path and body.
     */
    @PUT("v4/follow/user")
    fun follow(
        @Body starIdxArr: ArrayList<String>
    ): Call<ApiResponse<String>>

    /**
     * 스타 언팔로우
     */
    @HTTP(method = "DELETE", path = "v4/follow/user", hasBody = true)
    suspend fun unfollowCoroutine(
        @Body starIdxArr: ArrayList<String>
    ): Response<ApiResponse<String>>

    @HTTP(method = "DELETE", path = "v4/follow/user", hasBody = true)
    fun unfollow(
        @Body starIdxArr: ArrayList<String>
    ): Call<ApiResponse<String>>

    /**
     * 팔로우 한 스타 순서 변경
     */
    @PUT("v4/follow/user/order")
    suspend fun changeOrderCoroutine(
        @Body list: ArrayList<Map<String, Int>>
    ): Response<ApiResponse<String>>

    /**
     * The body serializes as a JSON array of objects whose values are integers.
     */
    @PUT("v4/follow/user/order")
    fun changeOrder(
        @Body list: ArrayList<Map<String, Int>>
    ): Call<ApiResponse<String>>
}

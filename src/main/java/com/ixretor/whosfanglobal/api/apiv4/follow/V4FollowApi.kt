package com.ixretor.whosfanglobal.api.apiv4.follow

import java.util.ArrayList

import network.ApiResponse

import oh.a_2
import oh.f_2
import oh.h_2
import oh.p_2

import retrofit2.Call
import retrofit2.Response

/**
 * The same path serves list, follow and unfollow. Only the HTTP method tells them apart.
 */
interface V4FollowApi {
    /**
     * 회원이 팔로우한 스타 목록 조회
     */
    @f_2("v4/follow/user")
    suspend fun getFollowingStars(
    ): Response<ApiResponse<ArrayList<FollowModel>>>

    /**
     * 스타 팔로우
     */
    @p_2("v4/follow/user")
    suspend fun followCoroutine(
        @a_2 starIdxArr: ArrayList<String>
    ): Response<ApiResponse<String>>

    /**
     * Callback-style twin of followCoroutine, with the same endpoint and body.
     */
    @p_2("v4/follow/user")
    fun follow(
        @a_2 starIdxArr: ArrayList<String>
    ): Call<ApiResponse<String>>

    /**
     * 스타 언팔로우
     */
    @h_2(method = "DELETE", path = "v4/follow/user", hasBody = true)
    suspend fun unfollowCoroutine(
        @a_2 starIdxArr: ArrayList<String>
    ): Response<ApiResponse<String>>

    /**
     * DELETE normally carries no body. hasBody = true is needed to send the star index list.
     */
    @h_2(method = "DELETE", path = "v4/follow/user", hasBody = true)
    fun unfollow(
        @a_2 starIdxArr: ArrayList<String>
    ): Call<ApiResponse<String>>

    /**
     * 팔로우 한 스타 순서 변경
     */
    @p_2("v4/follow/user/order")
    suspend fun changeOrderCoroutine(
        @a_2 list: ArrayList<Map<String, Int>>
    ): Response<ApiResponse<String>>

    /**
     * Each map in the list is one entry of the new order, sent as the request body.
     */
    @p_2("v4/follow/user/order")
    fun changeOrder(
        @a_2 list: ArrayList<Map<String, Int>>
    ): Call<ApiResponse<String>>
}

/*
 * Declares the Retrofit endpoints for community chat and friends. They cover joining the chat
 * service; creating, joining and leaving rooms; reading a room's details and the user's own rooms;
 * managing friends and friend requests; inviting friends; and browsing room lists. Every call is a
 * suspend function returning Response<ApiResponse<...>>, so a non-2xx status reaches the caller as
 * a Response to check rather than as an exception. Bodies and results mostly reuse ChatRoomDTO,
 * FriendDTO or lists of UserDetail. Paths start with a slash, so Retrofit resolves them from the
 * host root and ignores any path on the base URL.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat

import response.ApiResponse
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.api.apiv4.user.UserDetail
import agora.FriendDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface V4AgoraChatApi {
    @GET("/v4/community/agora/join")
    suspend fun joinAgoraUser(): Response<ApiResponse<Any>>

    @POST("/v4/community")
    suspend fun createGroup(@Body chatRoomDTO: ChatRoomDTO): Response<ApiResponse<ChatRoomDTO>>

    @GET("/v4/community/chat/{roomIdx}/detail")
    suspend fun getChatRoomDetail(@Path("roomIdx") roomIdx: String): Response<ApiResponse<Any>>

    @POST("/v4/community/join")
    suspend fun joinChatRoom(@Body chatRoomDTO: ChatRoomDTO): Response<ApiResponse<ChatRoomDTO>>

    @POST("/v4/community/exit")
    suspend fun exitGroup(@Body chatRoomDTO: ChatRoomDTO): Response<ApiResponse<Any>>

    /**
     * 나의 방리스트
     */
    @GET("/v4/community/chat/log")
    suspend fun getCurrentUserChatRoomList(): Response<ApiResponse<List<ChatRoomDTO>>>

    @GET("/v4/community/chat/log/cnt")
    suspend fun getCurrentUserChatRoomCount(): Response<ApiResponse<Int>>

    /**
     * ##################프렌드 기능##################
     */
    @POST("/v4/community/agora/user/friend")
    suspend fun addFriend(@Body dto: FriendDTO): Response<ApiResponse<FriendDTO>>

    @POST("/v4/community/agora/user/req/friend")
    suspend fun requestFriend(@Body dto: FriendDTO): Response<ApiResponse<FriendDTO>>

    @GET("/v4/community/agora/user/req/friend")
    suspend fun getFriendRequestList(): Response<ApiResponse<List<UserDetail>>>

    @GET("/v4/community/agora/user/res/friend")
    suspend fun getFriendReceivedList(): Response<ApiResponse<List<UserDetail>>>

    @GET("/v4/community/agora/user/res/friend/chk")
    suspend fun isReceivedFriendRequest(): Response<ApiResponse<Boolean>>

    @GET("/v4/community/agora/user/friend/list/all")
    suspend fun getMyAllFriends(): Response<ApiResponse<List<UserDetail>>>

    @POST("/v4/community/agora/user/friend/list")
    suspend fun getMyFriends(@Body list: List<String>): Response<ApiResponse<List<UserDetail>>>

    @POST("/v4/community/chat/friend/join")
    suspend fun inviteFriends(@Body chatRoomDTO : List<@JvmSuppressWildcards ChatRoomDTO>): Response<ApiResponse<ChatRoomDTO>>

    @HTTP(method = "DELETE", path = "/v4/community/agora/user/friend", hasBody = true)
    suspend fun deleteFriend(@Body dto: FriendDTO): Response<ApiResponse<FriendDTO>>

    @HTTP(method = "DELETE", path = "/v4/community/agora/user/req/friend", hasBody = true)
    suspend fun deleteFriendRequest(@Body dto: FriendDTO): Response<ApiResponse<FriendDTO>>

    /**
     * Order goes into the path, the artist indices go into the body and lang goes into the query;
     * for example, order "x" with lang "en" posts to /v4/community/chat/list/all/x?lang=en.
     */
    @POST("/v4/community/chat/list/all/{order}")
    suspend fun getAllGroupList(
        @Path("order") order: String,
        @Body artistList: List<Int>,
        @Query("lang") lang: String,
    ): Response<ApiResponse<List<ChatRoomDTO>>>

    /**
     * Same listing as getAllGroupList, but it is a GET that filters by a single artistIdx query
     * parameter instead of a body list.
     */
    @GET("/v4/community/chat/list/{order}")
    suspend fun getGroupList(
        @Path("order") order: String,
        @Query("artistIdx") artistIdx: String,
        @Query("lang") lang: String,
    ): Response<ApiResponse<List<ChatRoomDTO>>>

}

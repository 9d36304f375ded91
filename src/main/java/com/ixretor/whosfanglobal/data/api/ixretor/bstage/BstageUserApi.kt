/*
 * Declares the Retrofit endpoints that link a Bstage UUID with a Whosfan user index: a lookup in
 * each direction and a PUT that sends the mapping.
 */
package com.ixretor.whosfanglobal.data.api.ixretor.bstage

import com.ixretor.whosfanglobal.data.api.response.IxretorBaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface BstageUserApi{

    /**
     * The UUID lookup returns a list, so one UUID can map to several users, while the Whosfan
     * index lookup returns one.
     */
    @GET("v4/bstage/user/mapping/bstage/{bstageUuid}")
    suspend fun getBstageUser(@Path("bstageUuid") bstageUuid:String): Response<IxretorBaseResponse<java.util.ArrayList<BstageUserResponse>>>

    @GET("v4/bstage/user/mapping/whf/{whfUserIdx}")
    suspend fun getWhosfanUser(@Path("whfUserIdx") whfUserIdx:String): Response<IxretorBaseResponse<BstageUserResponse>>

    @PUT("v4/bstage/user/mapping")
    suspend fun mappingUser(@Body param : Map<String, String>): Response<IxretorBaseResponse<BstageUserResponse>>
}

/*
 * A Retrofit call that returns the user's albums for a language and year as an ApiResponse list,
 * given as a Call that the caller enqueues or executes.
 */
package com.ixretor.whosfanglobal.api.apiv4.auth

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import response.ApiResponse

interface V4AlbumAuthApi {

    @GET("v4/album/user/")
    fun getV4MyAlbums(
        @Query("lang") lang: String,
        @Query("year") year: Int
    ): Call<ApiResponse<ArrayList<AlbumItem>>>
}

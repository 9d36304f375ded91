/*
 * Retrofit search endpoints whose bodies arrive in the ApiResponse envelope, wrapped in Response
 * so callers can also read the HTTP status.
 */
package service

import com.ixretor.whosfanglobal.api.data.content.HashtagList
import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import response.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Search endpoints of the app's API (SearchRepository). */
interface ApiService {
    @GET("hashtags/popular")
    suspend fun getHashTagPopular(): Response<ApiResponse<HashtagList>>

    /**
     * Star search paginated by offset and limit; the keyword is sent as a query parameter.
     */
    @GET("search/stars")
    suspend fun searchStars(
        @Query("keyword") keyword: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<SearchStarList>>
}

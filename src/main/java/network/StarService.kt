/*
 * Suspend calls for the star catalogue; each returns the raw Response for the caller to check.
 */
package network

import com.ixretor.whosfanglobal.api.data.star.StarList
import response.ApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Star catalogue of the follow screen (StarRepository). */
interface StarService {
    /**
     * offset and limit page the list as given.
     */
    @GET("stars")
    suspend fun getStarList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<StarList>>

    /** The first page also carries the recommended stars. */
    @GET("stars?type=recommend")
    suspend fun getStarListWithReco(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Response<ApiResponse<StarList>>

    /**
     * Same path as the list, filtered by keyword and sent without paging parameters.
     */
    @GET("stars")
    suspend fun searchStar(@Query("keyword") keyword: String): Response<ApiResponse<StarList>>
}

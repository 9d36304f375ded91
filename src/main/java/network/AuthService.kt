/*
 * Suspend lookup of album metadata by scanned barcode; the caller checks the HTTP Response before
 * reading the wrapped Result.
 */
package network

import com.ixretor.whosfanglobal.api.data.content.Result
import response.ApiResponse
import resultresponse.ResultResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The album lookup of the album scan. */
interface AuthService {
    @GET("metadata/info/search/barcode")
    suspend fun getAlbumInfo(@Query("barcode") barcode: String): Response<ApiResponse<ResultResponse<Result>>>
}

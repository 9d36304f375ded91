/*
 * Retrofit form POST for the album authentication; the caller gets an unsent Call and runs or
 * enqueues it itself.
 */
package network

import com.ixretor.whosfanglobal.api.data.content.ResultCode
import response.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The older album authentication: one sold album with its one-time code (uuid), the buyer and where it was scanned. */
interface AlbumAuthService {
    /**
     * Retrofit leaves nullable fields that are null out of the form; timestamp, birthday,
     * latitude, longitude and ip are always sent.
     */
    @FormUrlEncoded
    @POST("certification/hats")
    fun requestAuth(
        @Field("artistIdx") artistIdx: Int?, @Field("title") title: String?, @Field("albumIdx") albumIdx: Int?,
        @Field("barcode") barcode: String?, @Field("timestamp") timestamp: String, @Field("userIdx") userIdx: String?,
        @Field("gender") gender: String?, @Field("birthday") birthday: String, @Field("latitude") latitude: String,
        @Field("longitude") longitude: String, @Field("ip") ip: String, @Field("uuid") uuid: String?
    ): Call<ApiResponse<ResultCode>>
}

package addstar

import com.ixretor.whosfanglobal.api.data.State
import response.ApiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The star request of MemberApi (which stays out of the build with the newsletter models it needs). */
interface StarRequestApi {
    @POST("users/{user_num}/star/request")
    fun requestStar(@Path("user_num") userNum: Int, @Body bodyParams: Map<String, String>): Call<ApiResponse<State>>
}

/*
 * Retrofit PUT of profile fields as a form; the caller runs the returned Call.
 */
package network

import response.ApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

/** The older profile update: nickname, birthday (yyyy-MM-dd) and gender of the signed-in user. */
interface UserApi {
    /**
     * Retrofit leaves a null field out of the form.
     */
    @FormUrlEncoded
    @PUT("v4/user/info")
    fun updateUser(
        @Field("nickname") nickname: String?, @Field("birthday") birthday: String?, @Field("gender") gender: String?
    ): Call<ApiResponse<String>>
}

package network

import com.ixretor.whosfanglobal.api.data.State
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

/** The content API of likes, comments and share logs (a service of ServiceLocator). */
interface LikeService {
    @POST("log/share")
    fun logShare(@Query("type") type: String, @Query("id") id: String?, @Query("key") key: String): Call<State>
}

/** Logs that a [type] item [id] went out through the channel [key]; the answer is not read. */
fun LikeService.sendShareLog(type: String, id: String?, key: String) = logShare(type, id, key).enqueue(object : Callback<State> {
    override fun onResponse(call: Call<State>, response: Response<State>) {}
    override fun onFailure(call: Call<State>, t: Throwable) {}
})

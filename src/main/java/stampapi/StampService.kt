/*
 * Requests the user's stamps of one type and language asynchronously, passing Retrofit's callback
 * straight through to the located stamp API.
 */
package stampapi

import com.ixretor.whosfanglobal.api.apiv4.stamp.V4UserStampApi
import network.ServiceLocator
import response.ApiResponse
import retrofit2.Callback
import javax.inject.Inject

/** The stamps of the signed-in user of one type (V4UserStampApi), answered through the callback. */
class StampService @Inject constructor() {
    /**
     * enqueue returns at once; the answer or failure reaches the callback later.
     */
    fun getMyStamps(lang: String, type: String, callback: Callback<ApiResponse<ArrayList<StampItem>>>) =
        ServiceLocator.getService(V4UserStampApi::class.java).getUserStamp(lang, type).enqueue(callback)
}

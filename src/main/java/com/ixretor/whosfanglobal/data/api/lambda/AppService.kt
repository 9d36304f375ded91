/*
 * Sends a GET to a full URL given at call time, through Retrofit's @Url parameter.
 */
package com.ixretor.whosfanglobal.data.api.lambda

import com.ixretor.whosfanglobal.api.data.State
import network.DataCallback
import network.ServiceLocator
import response.ApiResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** App-level calls (service of ServiceLocator): sendUrl requests a URL the server handed out, e.g. a video's play log. */
class AppService {
    interface AppApi {
        @GET
        fun sendUrl(@Url url: String): Call<ApiResult<State>>
    }

    /**
     * Enqueues the call with the caller's callback and returns the same Call, so the caller can
     * cancel it.
     */
    fun sendUrl(url: String, callback: DataCallback<ApiResult<State>>): Call<ApiResult<State>> =
        ServiceLocator.getService(AppApi::class.java).sendUrl(url).also { it.enqueue(callback) }
}

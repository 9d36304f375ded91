/*
 * Runs one Retrofit call asynchronously and sorts its outcome into three callbacks. Transport
 * failures go to onError, and HTTP or server-level problems become a GreenpError passed to onFail.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.response.BaseResponse
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.GreenpLog
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback

/*
Base Repository
 */
class GreenpBaseRepository<T>(private val call: Call<T>) {

    /**
     * Exactly one of the three callbacks fires for each response, and the call is cancelled
     * afterwards.
     */
    fun getBaseResponse (onSuccess: (T) -> Unit, onFail: (GreenpError) -> Unit, onError: (Throwable) -> Unit) {
        GreenpLog.d("Api Request URL: ${call.request().url}")
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                onError(t)
                call.cancel()
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if(response.isSuccessful && response.body() != null) {
                    response.body()?.run {
                        when (this) {
                            is BaseResponse -> {
                                // The accepted codes are "0" and "S"; a body with result "F", for
                                // example, becomes SERVER_REJECT carrying the server's message.
                                if(this.result == "0" || this.result == "S") {
                                    onSuccess(this)
                                }else {
                                    // The text is written onto the shared enum constant before
                                    // onFail runs, so every later reader of SERVER_REJECT sees the
                                    // latest rejection message.
                                    GreenpError.SERVER_REJECT.message = this.message
                                    onFail(GreenpError.SERVER_REJECT)
                                }
                            }
                            else -> {
                                onFail(GreenpError.TYPE_ERROR)
                            }
                        }
                    }
                }else {
                    // Covers a non-2xx status or a null body.
                    onFail(GreenpError.DATA_EMPTY)
                }
                call.cancel()
            }
        })
    }

}

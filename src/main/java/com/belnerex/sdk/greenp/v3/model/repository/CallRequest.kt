/*
 * Runs one Retrofit Call asynchronously and sorts its outcome into three callbacks: success with
 * the parsed body, failure with an ErrorCode, or error with a transport Throwable. Each repository
 * builds one instance per request and calls getBaseResponse once.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.BaseResponse2
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallRequest<T>(private val call: Call<T>) {
    /**
     * Logs the URL and enqueues the call, and one of the three callbacks runs for each result
     * Retrofit delivers.
     */
    fun getBaseResponse(onSuccess: (T) -> Unit, onFail: (ErrorCode) -> Unit, onError: (Throwable) -> Unit) {
        GreenpLog.d("Api Request URL: ${call.request().url}")
        call.enqueue(object : Callback<T> {
            // Network and conversion failures come here and reach onError, never onFail.
            override fun onFailure(call: Call<T>, t: Throwable) {
                onError(t)
                call.cancel()
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                when {
                    // A non-2xx status or a null body falls through to the else branch and is
                    // reported as DATA_EMPTY.
                    response.isSuccessful && response.body() != null -> {
                        val body = response.body()
                        body?.apply {
                            GreenpLog.d("Api Request URL Response: ${this}")
                            // Only BaseResponse2 bodies are accepted. A result of "0" or "S" means
                            // success, and any other result, for example "F", becomes
                            // SERVER_REJECT.
                            if(this is BaseResponse2) {
                                if(result=="0" || result=="S") {
                                    onSuccess(this)
                                } else {
                                    // The server's message is written onto the ErrorCode before it
                                    // is handed to onFail.
                                    onFail(ErrorCode.SERVER_REJECT.also { it.message = message })
                                }
                            } else{
                                // A successful body that is not a BaseResponse2 is reported as
                                // TYPE_ERROR.
                                onFail(ErrorCode.TYPE_ERROR)
                            }
                        }
                    }
                    else -> {
                        onFail(ErrorCode.DATA_EMPTY)
                    }
                }
                call.cancel()
            }
        })
    }
}

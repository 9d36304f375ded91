/*
 * Suspends a coroutine until a Retrofit call completes. getBaseResponse logs the request URL and
 * body, then enqueues the call with an AwaitCallback bound to the suspended continuation, which
 * resumes with a CubidResponse body or throws.
 */
package com.belnerex.sdk.cubid.model.repository

import com.belnerex.sdk.cubid.CubidException
import com.belnerex.sdk.cubid.CubidResponse
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallAwaiter<T>(private val call: Call<T>) {

    class AwaitCallback<T>(private val continuation: Continuation<T>) : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWithException(t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A non-success status or null body resumes with a CubidException, while transport
            // failures in onFailure rethrow the original throwable.
            if (response.isSuccessful && response.body() != null) response.body()?.let {
                when (it) {
                    is CubidResponse -> {
                        c_print("cubid response : $it")
                        continuation.resume(it)
                    }
                    else -> return
                }
            } else {
                continuation.resumeWithException(CubidException(CubidError.INITIALIZE_FAILED_TO_SERVER_ERROR))
            }
        }
    }

    suspend fun getBaseResponse() = suspendCoroutine<T> {
        val buffer = Buffer()
        // The body is written into a separate Buffer only so it can be logged before enqueue.
        call.request().body?.writeTo(buffer)
        val body = buffer.readUtf8()
        c_print("Api Request URL: ${call.request().url}")
        c_print("Api Request Body: $body")
        call.enqueue(AwaitCallback(it))
    }
}

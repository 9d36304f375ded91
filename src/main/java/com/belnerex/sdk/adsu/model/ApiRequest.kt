/*
 * Turns a Retrofit call into a suspending function. getBaseResponse logs the request URL and body,
 * enqueues the call and suspends until ResponseCallback resumes it. A successful reply with a
 * non-null body resumes with that body. Any transport failure is rethrown, and any other reply
 * becomes a UAdException carrying the mapped ErrorCode.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.ApiResponse
import com.belnerex.sdk.adsu.UAdException
import com.belnerex.sdk.adsu.u_print
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ApiRequest<T: ApiResponse> (
    private val call: Call<T>
) {
    private val TAG: String = ApiRequest::class.java.simpleName

    suspend fun getBaseResponse(): T {
        return suspendCoroutine { continuation ->
            val buffer = Buffer()
            // The body is copied into a Buffer only for logging, and a request without a body logs
            // empty text.
            call.request().body?.writeTo(buffer)
            val request = buffer.readUtf8()
            u_print(TAG, "Api Request URL: ${call.request().url}")
            u_print(TAG, "Api Request Body: $request")
            // Enqueue is asynchronous, so the coroutine stays suspended until a callback runs; a
            // Retrofit Call can be enqueued only once.
            call.enqueue(ResponseCallback(continuation))
        }
    }

    /**
     * @param[continuation] Continuation object used to resume or fail the coroutine.
     */
    class ResponseCallback<T : ApiResponse>(
        private val continuation: Continuation<T>
    ) : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWithException(t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Status codes with no matching constant fall back, e.g. 404 becomes
            // UNKNOWN_SERVER_CODE (999).
            val errorCode = ErrorCode.fromCode(response.code()) ?: ErrorCode.UNKNOWN_SERVER_CODE

            // A 2xx reply with a null body also fails, e.g. 204 maps to UNKNOWN_SERVER_CODE.
            if (response.isSuccessful && response.body() != null) {
                continuation.resumeWith(Result.success(response.body()!!))
            } else {
                continuation.resumeWithException(UAdException(errorCode))
            }
        }
    }
}

/*
 * Turns a Retrofit Call into a suspending function. getBaseResponse logs the request URL and body,
 * enqueues the call, and suspends until ApiCallback resumes the continuation from Retrofit's
 * callback. Transport failures and unsuccessful or bodiless responses resume with exceptions
 * mapped through AdErrorReason. A successful body is handed back only when it is a CubeXResponse.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.AdException
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.CubeXResponse
import com.belnerex.sdk.cubex.AdErrorReason
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.EOFException
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CallAwaiter<T>(private val call: Call<T>) {
    @Throws(IOException::class)
    suspend fun getBaseResponse(): T {
        return suspendCoroutine { continuation ->
                val buffer = Buffer()
                //레트로핏으로 호출한 함수의 @Body로 넘겨진 값 가져와서 Presentation Json으로 Convert
                call.request().body?.writeTo(buffer)
                // writeTo copies the request body into the buffer and readUtf8 drains it, so the
                // logged body is the exact serialized payload; with no body the buffer stays
                // empty.
                val s = buffer.readUtf8()
                cx_print( "Api Request URL: ${call.request().url}" )
                cx_print( "Api Request Body: $s" )
                call.enqueue(ApiCallback<T>(continuation))
        }
    }

    class ApiCallback<T>(val continuation: Continuation<T>) : Callback<T?> {
        // 콜백 오류
        override fun onFailure(call: Call<T?>, t: Throwable) {
            var exception = t

            // An EOFException becomes SERVER_DUMP; every other throwable is passed to the caller
            // unchanged.
            if (t is EOFException) {
                exception = AdException(AdErrorReason.SERVER_DUMP)
            }
            continuation.resumeWithException(exception)
        }

        override fun onResponse(call: Call<T?>, response: Response<T?>) {
            if (response.isSuccessful && response.body() != null) { // 성공적으로 응답 받았을때.
                handleResponseData(response)
            } else { // 응답에 실패했거나 body가 없는 경우, status code를 결과 코드로 변환.
                // A successful status with a null body also reaches this branch, so a 200 with no
                // body is looked up through fromCode(200) like any error code; codes with no
                // mapping become UNKNOWN_SERVER_CODE.
                val resultCode = AdErrorReason.fromCode(response.code())
                if (resultCode == null) {
                    continuation.resumeWithException( AdException(AdErrorReason.UNKNOWN_SERVER_CODE))
                } else {
                    continuation.resumeWithException(AdException(resultCode))
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun handleResponseData(response: Response<T?>){
            val returnV = response.body() as? CubeXResponse ?: return
            cx_print("cubex response : $returnV")
            // The cast back to T only holds when T is CubeXResponse or a supertype of it, which is
            // how NativeRepository uses this class.
            continuation.resumeWith(Result.success(returnV as T))
        }
    }
}

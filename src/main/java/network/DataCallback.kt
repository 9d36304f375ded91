/*
 * Base for Retrofit callbacks that routes every outcome to onSuccess or onError; NoopCallback
 * discards both.
 */
package network

import com.ixretor.whosfanglobal.api.lambda.NetworkError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** A Retrofit callback in two parts: the body of an answer (null without one), or the error; no connection gives NetworkError. */
abstract class DataCallback<T> : Callback<T> {
    protected abstract fun onSuccess(result: T?)

    protected abstract fun onError(e: Throwable?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A non-2xx status, including a code the ServiceLocator interceptor rewrote, arrives as an
        // HttpException holding the response, so its code stays readable; a 2xx answer without a
        // body gives null.
        if (response.isSuccessful) onSuccess(response.body()) else onError(HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A cancelled call reports nothing; throwables other than IOException pass through
        // unchanged.
        if (!call.isCanceled) onError(if (t is IOException) NetworkError() else t)
    }
}

/** A callback for calls whose answer nobody reads. */
class NoopCallback<T> : DataCallback<T>() {
    override fun onSuccess(result: T?) {}
    override fun onError(e: Throwable?) {}
}

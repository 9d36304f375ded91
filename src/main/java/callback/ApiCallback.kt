/*
 * Subclasses override only the two protected hooks, and both Retrofit callbacks lead into them.
 */
package callback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A request's outcome for a screen: onSuccess with the body of an HTTP success (null when there is none), else
 * onFailure with an ApiException (the HTTP status) or the transport error.
 */
abstract class ApiCallback<T> : Callback<T> {
    protected abstract fun onSuccess(response: T?)

    protected abstract fun onFailure(error: Throwable?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) onSuccess(response.body()) else onFailure(ApiException(response.code()))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A cancelled call reports nothing, so a screen that cancels its call on close gets no
        // late failure.
        if (!call.isCanceled) onFailure(t)
    }
}

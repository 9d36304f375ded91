/*
 * Base Retrofit callback that routes transport failures, HTTP errors and successful bodies to
 * three abstract hooks. Unknown-host and socket-timeout failures reach handleError as a
 * NetworkError. A successful ApiResponse with code 821 or 822 either increments
 * V4AccountManager.selectedIndex or, once it is above zero, resets it, sends the user to login and
 * calls handleFailureMessage on the main dispatcher instead of handleSuccess. Exceptions in that
 * coroutine reach handleError through the nested handler.
 */
package com.ixretor.whosfanglobal.api.apiv4.callback

import response.ApiResponse
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.lambda.NetworkError
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class V4IxretorChartCallback<T> : Callback<T> {
    /**
     * This is not a scope but an exception handler added to the relogin coroutine's context, so
     * its failures go to handleError.
     */
    private val scope = ChartCallbackExceptionHandler(this)

    companion object {
        fun isNetworkError(throwable: Throwable): Boolean {
            return throwable is UnknownHostException || throwable is SocketTimeoutException
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        if (isNetworkError(throwable)) {
            handleError(NetworkError())
        } else {
            handleError(throwable)
        }
    }

    protected abstract fun handleError(t: Throwable?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // On a non-2xx status handleError receives null rather than an exception, so subclasses
        // must accept a null throwable.
        if (!response.isSuccessful) {
            handleError(null)
            return
        }

        val body = response.body()
        if (body is ApiResponse<*>) {
            // An ApiResponse whose code is null is dropped, and neither hook is called.
            val code = body.code ?: return

            AppLogger.log("TestTAG","onResponse code: ${code} / ${response.code()} /${response.headers().size} /${response.headers()} /${AnalyticsTracker.currentState()}")

            try {
                when (Integer.parseInt(code)) {
                    // 821 and 822: the first hit is only counted, a repeated one resets the account state
                    822, 821 -> {
                        V4AccountManager.apply {
                            if (selectedIndex > 0) {
                                // The first child is joined, so selectedIndex is reset and goLogin
                                // runs before handleFailureMessage receives its empty message.
                                CoroutineScope(Dispatchers.Main + scope).launch {
                                    launch {
                                        V4AccountManager.selectedIndex = 0
                                        V4AccountManager.goLogin()
                                    }.join()

                                    launch {
                                        handleFailureMessage("")
                                    }
                                }
                                // This skips handleSuccess, and the launched work runs later on
                                // Main.
                                return
                            } else {
                                // For example, 0 becomes 1 and the body still reaches
                                // handleSuccess, and the next 821 finds 1 above zero and resets.
                                selectedIndex += 1
                            }
                        }
                    }

                    else -> {
                    }
                }
            } catch (_: NumberFormatException) {
            }
        }

        handleSuccess(response.body())
    }

    protected abstract fun handleFailureMessage(msg: String)

    protected abstract fun handleSuccess(t: T?)

    /**
     * Its key is the CoroutineExceptionHandler companion, which lets coroutines launched with this
     * element find it as their exception handler.
     */
    class ChartCallbackExceptionHandler(private val callback: V4IxretorChartCallback<*>) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, t: Throwable) {
            callback.handleError(t)
        }
    }
}

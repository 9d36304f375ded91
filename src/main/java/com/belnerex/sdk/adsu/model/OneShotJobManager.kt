/*
 * Runs at most one coroutine at a time per instance: a start call is ignored while the previous
 * job is still active, and cancel stops it. startJob launches on a fresh IO scope whose uncaught
 * exceptions go to CoroutineErrorHandler for logging. startJobWithScope launches in the caller's
 * scope and catches exceptions inside the job itself.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.UAdSetup
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal open class OneShotJobManager{
    private var job: Job? = null

    private val TAG: String = OneShotJobManager::class.java.simpleName

    /**
     * A null or finished job counts as not running, which lets the next start replace it.
     */
    private fun isRunning() = job?.isActive ?: false

    internal open fun cancel() {
        job?.let {
            if (it.isActive)
                it.cancel()
        }
    }

    internal open fun startJob(block: suspend CoroutineScope.() -> Unit) {
        if (isRunning()) return

        // Registering the handler under the CoroutineExceptionHandler key makes it the scope's
        // handler, so a failing block is logged rather than left to the default handling.
        job = CoroutineScope(Dispatchers.IO + CoroutineErrorHandler(CoroutineExceptionHandler)).launch {
            block()
        }
    }

    internal open fun startJobWithScope(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
        if (isRunning()) return

        job = scope.launch {
            // Exceptions are caught inside the job so they do not propagate into the caller's
            // scope; the stack trace is printed only in tracer mode.
            try {
                block()
            } catch (e: Exception) {
                u_print(TAG, "io one shot coroutine error: ${e.message}", LogLevel.ERROR)
                if (UAdSetup.tracerMode) {
                    e.printStackTrace()
                }
            }
        }

    }

    inner class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            u_print(TAG, "io one shot coroutine error: ${exception.message}", LogLevel.ERROR)
        }
    }
}

/*
 * Runs coroutines in two scopes, one on Dispatchers.IO and one on Dispatchers.Main, each with its
 * own SupervisorJob and a shared handler that logs uncaught failures. startJob and startMainJob
 * silently drop a block when the scope already has as many active children as its limit. setLimit
 * should therefore be called before any jobs start. cancel ends both scopes, after which any
 * launch on them is cancelled at once.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.u_print
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 코루틴 및 Job 관리 동시 호출 관리 클래스
 */
internal open class MultiJobManager : OneShotJobManager() {
    private val TAG = MultiJobManager::class.java.simpleName

    /**
     * A SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    private val ioJob = SupervisorJob()
    private val mainJob = SupervisorJob()

    private class JobExceptionHandler(
        private val multiJobManager: MultiJobManager,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        // Receives exceptions that were not caught inside a launched block. It always prints the
        // stack trace, whatever the tracer mode.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            u_print(
                multiJobManager.TAG,
                "coroutine job error:  ${exception.message}",
                LogLevel.ERROR
            )

            exception.printStackTrace()
        }
    }

    private val globalExceptionHandler = JobExceptionHandler(this)
    private val ioCoroutine = CoroutineScope(
        Dispatchers.IO +
                ioJob +
                globalExceptionHandler
    )
    private val mainCoroutine = CoroutineScope(
        Dispatchers.Main +
                mainJob +
                globalExceptionHandler
    )

    private var limitIO = 1
    private var limitMain = 1

    private val Job.activeChildCount: Int
        get() {
            // Counts only direct children, so coroutines launched inside a job are covered by
            // their parent's slot.
            return this.children.count { it.isActive }
        }

    internal override fun cancel() {
        super.cancel()

        if (ioJob.isActive) {
            ioJob.cancel()
        }
        if (mainJob.isActive) {
            mainJob.cancel()
        }
    }

    fun setLimit(limitIO: Int, limitMain: Int) {
        this.limitIO = limitIO
        this.limitMain = limitMain
    }

    internal override fun startJob(block: suspend CoroutineScope.() -> Unit) {
        // For example, with limitIO at 2 and two IO jobs still running, a third call returns
        // without launching anything and without any notice.
        if (ioJob.activeChildCount >= limitIO) {
            return
        }
        ioCoroutine.launch { block() }
    }

    internal fun startMainJob(block: suspend CoroutineScope.() -> Unit) {
        if (mainJob.activeChildCount >= limitMain) {
            return
        }
        mainCoroutine.launch {
            block()
        }
    }
}

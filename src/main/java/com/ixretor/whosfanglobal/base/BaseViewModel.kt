/*
 * Base ViewModel that ties a repository's queue events to a progress and cancel signal. On
 * creation it collects repository.queue through a QueueFlowCollector. The collector's cancel
 * callback calls cancelApiRequest, which cancels the stored job, emits false on cancelFlow and
 * deletes the repository queue. cancelFlow carries true when a wrapped request starts and false
 * when it fails or is cancelled. Coroutines launched with ioContext or mainContext send uncaught
 * exceptions to ExceptionHandler.
 */
package com.ixretor.whosfanglobal.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.common.util.AppLogger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

import result.ApiResult
import queue.Queue

open class BaseViewModel(private val repository: BaseRepository) : ViewModel() {
    protected val queueFlowCollector = QueueFlowCollector()
    /**
     * Starts as an Error with no data, so a collector sees an Error before any real result.
     */
    protected val resultChannel: MutableStateFlow<ApiResult<Any>> = MutableStateFlow(ApiResult.Error())
    /**
     * No replay: a value emitted while nothing collects is dropped.
     */
    protected val cancelFlow = MutableSharedFlow<Boolean>()
    private val handler: CoroutineExceptionHandler = ExceptionHandler()
    protected val ioContext = Dispatchers.IO + handler
    protected val mainContext = Dispatchers.Main + handler
    /**
     * cancelApiRequest cancels whatever Job subclasses store here, if any.
     */
    protected var job: Job? = null

    val resultFlow: StateFlow<ApiResult<Any>>
        get() = resultChannel

    val queueEvents: SharedFlow<Queue>
        get() = repository.queue

    val cancelState: SharedFlow<Boolean>
        get() = cancelFlow

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // Registered before collect because collect suspends for the whole viewModelScope
            // life, and the collector invokes this lateinit callback when its sheet is cancelled.
            queueFlowCollector.setOnQueueCanceledListener { cancelApiRequest() }
            queueEvents.collect(queueFlowCollector)
        }
    }

    /**
     * The results of [request], with the progress shown through cancelFlow when it starts. A request that
     * fails, also one that throws before its flow is built, hides the progress and ends in an Error result.
     */
    protected fun <T> requestWithProgress(request: suspend () -> Flow<ApiResult<T>>): Flow<ApiResult<T>> =
        flow { emitAll(request()) }
            .onStart { cancelFlow.emit(true) }
            .catch {
                cancelFlow.emit(false)
                emit(ApiResult.Error())
            }

    fun cancelApiRequest() {
        if (job != null) {
            job?.cancel()
        }

        // Launched in viewModelScope, not in the cancelled job, so the progress reset and queue
        // deletion still run.
        viewModelScope.launch(ioContext) {
            cancelFlow.emit(false)
            repository.deleteQueue()
        }
    }

    class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            val msg: String? = exception.localizedMessage

            // printStackTrace() returns Unit, so the logged text ends with "kotlin.Unit"
            AppLogger.log("TestTAG", "$msg / ${exception.printStackTrace()}")
        }
    }
}

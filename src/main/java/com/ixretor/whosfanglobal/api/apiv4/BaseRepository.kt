/*
 * Wraps Retrofit responses in a server-side waiting queue before callers see a result.
 * checkIsInQueue sorts a response by its HTTP code into not queued, retry, queued, done or blocked
 * states, and reads queue details from the error body into queueInfo. handleResponse and
 * handleResultCode collect that state and pass it to queueProcess. queueProcess emits the real
 * result, sends the request again, or polls the queue once a second through getRank until the wait
 * ends. Each poll recomputes a jittered wait estimate held in the instance's rank fields, which
 * nothing here resets, and publishes the Queue on the queue shared flow.
 */
package com.ixretor.whosfanglobal.api.apiv4

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.extenstions.isValidResponse
import com.ixretor.whosfanglobal.global.extenstions.toLongToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import queue.ApiResponse
import result.ApiResult
import queue.Queue
import queue.QueueApi
import queue.QueueInfo
import queue.queue
import response.ResponseTypeMarker
import retrofit2.Response

open class BaseRepository {
    //QUEUE
    private var queueInfo : QueueInfo? = null
    /**
     * Last position factor seen by getRank; 0 means no estimate yet, and a change restarts
     * remainder from the new factor.
     */
    private var lastRate = 0
    /**
     * Running estimate that shrinks by a random step on each poll; getRank stops polling once it
     * is no longer above lastK.
     */
    private var remainder = 0
    /**
     * Factor from the first estimate only, shown as the queue's position on every later poll.
     */
    private var baseValue = 0
    private var lastInteger = 0
    private val queueApi = QueueApi()
    /**
     * No replay and no buffer, so an emit with no collector is dropped and an emit with collectors
     * suspends until they take it.
     */
    private val mutableQueue = MutableSharedFlow<Queue>()
    val queue: SharedFlow<Queue> = mutableQueue
    /**
     * Starts at -1 so the first getRank check (remainder 0 > -1) takes the estimating branch.
     */
    private var lastK = -1

    /**
     * Shows a toast with the time left until abusingTime, or the generic blocked message if
     * parsing, formatting or the context lookup throws.
     */
    private fun getAbusingTimeText(abusingTime : String?){
        try{
            val abusingDate = DateFormatUtils.parseDate(abusingTime)
            val abusingMillis = DateFormatUtils.toMillis(abusingDate)
            val currentTime = System.currentTimeMillis()
            // A time already past gives a negative duration here.
            val abusingTimeText = DateFormatUtils.formatDuration(abusingMillis - currentTime)
            val context = WFApplication.context
            val abusingTimeTextMsg = String.format(context?.resources?.getString(R.string.queue_abusing_time)!!, abusingTimeText)
            CoroutineScope(IO).launch {
                abusingTimeTextMsg.toLongToast()
            }
        }catch (e : Exception){
            CoroutineScope(IO).launch {
                val abusingTimeTextMsg = WFApplication.context?.resources?.getString(R.string.queue_abusing)
                if (abusingTimeTextMsg != null) {
                    abusingTimeTextMsg.toLongToast()
                }
            }
        }
    }

    /**
     * The codes are the server's own statuses, not standard HTTP codes. Any code other than 2001
     * to 2004 means the request was served normally.
     */
    protected suspend fun <T : ResponseTypeMarker<*>> Response<T>.checkIsInQueue(): Flow<ApiResponse>{
        return when(code()){
            2001 -> {
                val queue = parseQueueInfo(this)
                // A queue without names, or a missing user name, cannot be ranked, so it is turned
                // into a retry.
                if (queue != null && !queue.names.isNullOrEmpty() && queueInfo?.userName != null){
                    flowOf(ApiResponse.InQueue(queue))
                }else{
                    flowOf(ApiResponse.Status(2002))
                }
            }
            2002 -> flowOf(ApiResponse.Status(code()))
            2003 -> flowOf(ApiResponse.Status(code()))
            // Blocked: the error body is parsed only to fill queueInfo for the toast and the Done
            // state.
            2004 -> {
                parseQueueInfo(this)
                getAbusingTimeText(queueInfo?.abusingTime)
                flowOf(ApiResponse.Done(queueInfo))
            }
            else -> { flowOf(ApiResponse.NotInQueue).flowOn(Default) }
        }
    }

    /**
     * Reading errorBody consumes it, so one response can be parsed once. The result is stored in
     * queueInfo before the queue is fetched, and both getRank and deleteQueue read it later.
     */
    private suspend fun <T : ResponseTypeMarker<*>> parseQueueInfo(response: Response<T>): Queue? {
        val error = response.errorBody()?.string()
        if (error != null){
            val jsonError = JSONObject(error).toString()
            val json = JsonParser.parseString(jsonError)
            queueInfo = Gson().fromJson(json, QueueInfo::class.java)
            queueInfo?.groupName?.let {groupName ->
                return getQueueNumber(groupName)
            }
        }
        return null
    }

    /**
     * Does nothing unless a queue was parsed earlier; queueInfo stays set afterwards.
     */
    suspend fun deleteQueue() {
        if (queueInfo != null){
            queueInfo?.groupName?.let {groupName ->
                queueApi.deleteQueue(groupName).let {
                    if (it.isSuccessful()){
                        if (it.body()?.code?.toInt() == 100){
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the call fails, the response is invalid or the body has no queue.
     */
    private suspend fun getQueueNumber(groupName: String): Queue? {
        var res: Queue? = null
        queueApi.getQueue(groupName).let{
            if (it.isSuccessful() && isValidResponse(it)){
                it.body()?.queue?.let { q ->
                    res = q
                    // The group name is stamped here because queueProcess later reads
                    // queue.groupName with !!.
                    res?.groupName = groupName
                }
            }
        }
        return res
    }

    // Updates the estimated wait of the queue and emits it; returns null once the wait has ended.
    private suspend fun getRank(queue: Queue, onQueueEnded: suspend () -> Unit): Int? {
        // Zero-based index of this user in the list: -1 when absent, null when names or the user
        // name is missing.
        val actualOrder = queue.names?.indexOf(queueInfo?.userName)
        // Index 0 or 1, absence (-1), or remainder at or below lastK ends the wait.
        if (actualOrder == null || (actualOrder > 1 && remainder > lastK)){
            val numberOfUsersInTheGroup = queue.count?.times(2) ?: 1
            val k = (0..numberOfUsersInTheGroup).random()
            val userCount = queue.count ?: 1
            // Example: count 5, factor 10, index 3 gives 10 slots in the group and a factor of 30;
            // k drawn as 4.
            val atOrderFactor = queue.factor?.let { factor -> actualOrder?.times(factor) } ?: 1

            if(lastRate == 0){
                baseValue = atOrderFactor
            }
            // First call with factor 30 and k 4: baseValue 30, remainder 30 - 4 = 26.
            if(lastRate == 0 || lastRate != atOrderFactor){
                lastRate = atOrderFactor
                remainder = atOrderFactor - k
            }
            if(lastK == 0 || lastK != k){
                lastK = k
            }

            queue.position = baseValue
            // The step is a random 0..k times 0.3, truncated, so with k 4 it is 0 or 1 and
            // remainder becomes 26 or 25.
            val randomDifference = (0..k).random() * 0.3
            val calculation = remainder - randomDifference.toInt()

            remainder = calculation

            val realInt = queue.factor
            val exactlyInt = realInt?.times(actualOrder ?: 1)?.div(userCount * 2)
            if(lastInteger != exactlyInt){
                lastInteger = exactlyInt ?: 0
            }

            // Each remaining unit counts as 5 seconds per group slot: 26 / 10 = 2, then 2 * 5
            // gives 10 seconds.
            val finalCalculation = remainder / numberOfUsersInTheGroup
            val seconds = finalCalculation * 5
            val minutes = seconds / 60
            val hours = minutes / 60
            val displaySeconds = (seconds) % 60
            val displayMinutes = (minutes) % 60

            // secondsString holds the minute part and minutesString the second part, so the text
            // reads hours:minutes:seconds, for example 00:00:10.
            val secondsString = if(displayMinutes / 10 < 1){
                "0$displayMinutes"
            }else{
                displayMinutes.toString()
            }

            val hoursString = if(hours / 10 < 1){
                "0$hours"
            }else{
                hours.toString()
            }

            val minutesString = if(displaySeconds / 10 < 1){
                "0$displaySeconds"
            }else{
                displaySeconds.toString()
            }

            queue.remaining = remainder
            queue.timeText = "$hoursString:$secondsString:$minutesString"
            queue.processing = false

            mutableQueue.emit(queue)
            return remainder
        }else{
            // Wait ended: the queue is marked as processing and published before the real request
            // runs through onQueueEnded.
            delay(500)
            queue.processing = true
            mutableQueue.emit(queue)
            onQueueEnded()
            return null
        }
    }

    /**
     * Gives a blank Queue marked as processing, both on the queue flow and returned for a Loading
     * result.
     */
    private suspend fun setEmptyDoneWaitDTO(): Queue {
        val emptyDoneWaitDTO = Queue()
        emptyDoneWaitDTO.let {
            it.processing = true
            mutableQueue.emit(it)
        }

        return emptyDoneWaitDTO
    }

    /**
     * One answer as a result flow, after the queue check: Success with the data at code 100, General with
     * another result code, Failure when the HTTP call failed. A retry (2002) or the end of a wait sends [request] again.
     */
    protected suspend fun <T> handleResponse(
        response: Response<response.ApiResponse<T>>,
        request: suspend () -> Response<response.ApiResponse<T>>,
    ): Flow<ApiResult<T>> {
        val state = response.checkIsInQueue()
        return kotlinx.coroutines.flow.flow {
            state.collect {
                queueProcess(it, {
                    val body = response.body()
                    emit(when {
                        // Uses the first response, not a retried one, because the real result is
                        // built only when no queue applies.
                        !response.isSuccessful || body == null -> ApiResult.Failure(response.code())
                        body.isSuccess -> ApiResult.Success(body.data as T)
                        else -> ApiResult.General(body.code)
                    })
                }, { handleResponse(request(), request) })
            }
        }
    }

    /**
     * Extension on the collector so that each branch emits into the caller's flow. A Status code
     * other than 2002 or 2003 emits nothing.
     */
    suspend fun <T> FlowCollector<ApiResult<T>>.queueProcess(
        queueState: ApiResponse,
        funcWhenNotInQueue: suspend () -> Unit,
        requestRealApi: suspend () -> Flow<ApiResult<T>>
    ) {
        when(queueState){
            is ApiResponse.Status -> {
                when(queueState.code){
                    2002 -> {
                        delay(500)
                        // Only the first result of the new request's flow is taken. For
                        // handleResponse this recurses into a new queue check.
                        emit(requestRealApi().first())
                    }
                    2003 -> {
                        val emptyDoneDto = setEmptyDoneWaitDTO()
                        emit(ApiResult.Loading(emptyDoneDto))
                    }
                }
            }
            is ApiResponse.InQueue -> {
                // Polls again right away, without a delay, whenever the fetch returns null.
                var queue = getQueueNumber(queueState.queue.groupName!!)

                while (true){
                    if (queue != null) {
                        getRank(queue){
                            emit(requestRealApi().first())
                        } ?: break
                        delay(1000)
                    }
                    queue = getQueueNumber(queueState.queue.groupName!!)
                }
            }
            is ApiResponse.NotInQueue -> {
                funcWhenNotInQueue()
            }
            is ApiResponse.Done -> {
                val emptyDoneDto = setEmptyDoneWaitDTO()
                emit(ApiResult.Loading(emptyDoneDto))
            }
        }
    }

    /** As handleResponse, with the result code in place of the data: Success("100") or Error(code). */
    protected suspend fun handleResultCode(response: Response<out response.ApiResponse<*>>): Flow<ApiResult<String>> {
        val state = response.checkIsInQueue()
        return flow {
            state.collect {
                // This retry does not call the API; it emits an Error carrying the queue status
                // code of the first response.
                queueProcess(it, {
                    val code = response.body()?.code
                    if (code == "100") emit(ApiResult.Success(code)) else emit(ApiResult.Error(code))
                }, { flowOf(ApiResult.Error(response.code())) })
            }
        }
    }
}

/*
 * Models waiting-queue state. Queue is the parsed group entry, which also serves as WaitingInfo;
 * QueueInfo is the error body; and the sealed ApiResponse is the outcome of a check. QueueApi
 * forwards the group lookup and removal to IxretorQueueApi, and QueueRepository adds nothing to
 * BaseRepository.
 */
package queue

import com.google.gson.annotations.SerializedName
import model.WaitingInfo
import retrofit2.Response

/** Waiting-group state from waiting/group-list, with the estimate BaseRepository works out. */
class Queue : WaitingInfo {
    @SerializedName("names") var names: List<String>? = null
    @SerializedName("count") var count: Int? = null
    @SerializedName("factor") var factor: Int? = null
    @SerializedName("groupName") var groupName: String? = null
    var position: Int? = null
    var remaining: Int? = null
    var timeText: String? = null
    var processing: Boolean? = null

    val queueKey: String? get() = groupName
    val queuePosition: Int? get() = position
    val quickDialogDesc: String? get() = timeText

    /**
     * The WaitingInfo view renames fields: rank reads remaining, totalCount reads count and
     * waitingTime reads timeText.
     */
    override val isProcessing: Boolean? get() = processing
    override val rank: Int? get() = remaining
    override val totalCount: Int? get() = count
    override val waitingTime: String? get() = timeText
}

/** Error body of the queue statuses 2001 and 2004. */
class QueueInfo {
    @SerializedName("userName") var userName: String? = null
    @SerializedName("groupName") var groupName: String? = null
    @SerializedName("abusingTime") var abusingTime: String? = null
}

/** What the queue check found in a response. */
sealed class ApiResponse {
    /**
     * This ApiResponse shares its simple name with response.ApiResponse, which is why that one is
     * written fully qualified in this file.
     */
    data class Status(val code: Int) : ApiResponse()
    data class InQueue(val queue: Queue) : ApiResponse()
    data class Done(val info: QueueInfo?) : ApiResponse()
    /**
     * A single object, since this case carries no data.
     */
    object NotInQueue : ApiResponse()
}

interface QueueListener {
    val isProcessing: Boolean?
    val rank: Int?
    val totalCount: Int?
    val waitingTime: String?
}

/**
 * Null when the body had no data.
 */
val response.ApiResponse<Queue>.queue: Queue? get() = data

/** The waiting-group calls of BaseRepository. */
class QueueApi {
    /**
     * Fetched from ServiceLocator on every call rather than held.
     */
    private val api get() = network.ServiceLocator.getService(com.ixretor.whosfanglobal.api.apiv4.queue.IxretorQueueApi::class.java)
    suspend fun getQueue(groupName: String): Response<response.ApiResponse<Queue>> = api.getWaitingGroupInfo(groupName)
    suspend fun deleteQueue(groupName: String): Response<response.ApiResponse<Queue>> = api.deleteQueue(groupName)
}

/** The repository of the screens that only take part in the queue. */
class QueueRepository : com.ixretor.whosfanglobal.api.apiv4.BaseRepository()

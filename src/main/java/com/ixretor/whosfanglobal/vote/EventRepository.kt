/*
 * Turns three event API calls (event list, participation, vote) into flows of ApiResult. Each
 * method sends its request first, then feeds the Retrofit-style response through checkIsInQueue
 * and queueProcess from BaseRepository. When the response is not queued, a lambda maps it to
 * Success or Error; queueProcess also gets a lambda that calls the same method again with the same
 * arguments.
 */
package com.ixretor.whosfanglobal.vote

import response.ApiResponse
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.extenstions.isSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import model.EventList
import com.ixretor.whosfanglobal.api.apiv4.event.IxretorV4EventApi
import result.ApiResult
import network.ServiceLocator
import model.EventFilter
import java.util.Locale

/**
 * The service defaults to the ServiceLocator instance but can be passed in, for example in tests.
 */
class EventRepository(private val eventService: IxretorV4EventApi = ServiceLocator.getService(IxretorV4EventApi::class.java)) : BaseRepository() {

    suspend fun getEventList(filterModel: EventFilter, keyword: String) : Flow<ApiResult<ApiResponse<EventList>>> {
        // The request runs here, when this suspend function is called, not when the returned flow
        // is collected; orderBy is uppercased and a null eventType is sent as an empty string.
        val response = eventService.getEventList(
            filterModel.orderBy.uppercase(),
            "",
            Locale.getDefault().language,
            filterModel.eventType ?: "",
            filterModel.productIdx,
            keyword)

        return response.checkIsInQueue()
            .transform {
                queueProcess(
                    it,
                    funcWhenNotInQueue = {
                        if (response.isSuccessful && response.isSuccessResponse()) {
                            // Success needs both a successful HTTP status and isSuccessResponse;
                            // the body is then force-unwrapped.
                            emit(ApiResult.Success(response.body()!!))
                        } else {
                            emit(ApiResult.Error())
                        }
                    },
                    requestRealApi = {
                        getEventList(filterModel, keyword)
                    },
                )
            }
    }

    suspend fun participate(participateDTO: JsonObject): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.participate(voteInputDTO = participateDTO)
        return response.checkIsInQueue()
            .transform {
                queueProcess(
                    it,
                    funcWhenNotInQueue = {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            // Only code 100 counts as success; any other code, or a null code,
                            // emits Error carrying the body.
                            when (body.code?.toInt()) {
                                100 -> emit(ApiResult.Success(body))
                                else -> emit(ApiResult.Error(body))
                            }
                        } else {
                            // On HTTP failure the body is usually null, so this Error may carry
                            // null.
                            emit(ApiResult.Error(body))
                        }
                    },
                    requestRealApi = {
                        participate(participateDTO)
                    }
                )
            }
    }

    /**
     * Follows the same flow as participate: the same queue handling and code-100 rule.
     */
    suspend fun vote(voteInputDataDTO: JsonObject): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.vote(voteInputDTO = voteInputDataDTO)
        return response.checkIsInQueue()
            .transform {
                queueProcess(
                    it,
                    funcWhenNotInQueue = {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            when (body.code?.toInt()) {
                                100 -> emit(ApiResult.Success(body))
                                else -> emit(ApiResult.Error(body))
                            }
                        } else {
                            emit(ApiResult.Error(body))
                        }
                    },
                    requestRealApi = {
                        vote(voteInputDataDTO)
                    }
                )
            }
    }
}

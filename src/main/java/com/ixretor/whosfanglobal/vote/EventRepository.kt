package com.ixretor.whosfanglobal.vote

import network.ApiResponse
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.extenstions.hasValidResponseCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import event.EventList
import com.ixretor.whosfanglobal.api.apiv4.event.IxretorV4EventApi
import result.ApiResult
import model.EventFilter
import java.util.Locale

class EventRepository(private val eventService: IxretorV4EventApi) : BaseRepository() {

    suspend fun getEventList(filterModel: EventFilter, keyword: String) : Flow<ApiResult<ApiResponse<EventList>>> {
        val response = eventService.getEventList(
            filterModel.orderBy.uppercase(),
            "",
            Locale.getDefault().language,
            filterModel.eventType ?: "",
            filterModel.productIdx,
            keyword)

        return toApiResultFlow(response)
            .transform {
                handleResponse(
                    it,
                    onSuccess = {
                        if (response.isSuccessful && response.hasValidResponseCode) {
                            emit(ApiResult.Success(response.body()))
                        } else {
                            emit(ApiResult.Error())
                        }
                    },
                    onError = {
                        getEventList(filterModel, keyword)
                    },
                )
            }
    }

    suspend fun participate(participateDTO: JsonObject): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.participate(voteInputDTO = participateDTO)
        return toApiResultFlow(response)
            .transform {
                handleResponse(
                    it,
                    onSuccess = {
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
                    onError = {
                        participate(participateDTO)
                    }
                )
            }
    }

    suspend fun vote(voteInputDataDTO: JsonObject): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.vote(voteInputDTO = voteInputDataDTO)
        return toApiResultFlow(response)
            .transform {
                handleResponse(
                    it,
                    onSuccess = {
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
                    onError = {
                        vote(voteInputDataDTO)
                    }
                )
            }
    }
}

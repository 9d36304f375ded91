package com.ixretor.whosfanglobal.vote

import network.ApiResponse
import com.google.gson.l_2
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.global.extenstions.hasValidResponseCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import event.Event
import event.EventService
import result.ApiResult
import filter.FilterModel
import java.util.Locale

class EventRepository(private val eventService: EventService) : BaseRepository() {

    suspend fun getEventList(filterModel: FilterModel, keyword: String) : Flow<ApiResult<ApiResponse<Event>>> {
        val response = eventService.getEventList(
            filterModel.type.uppercase(),
            "",
            Locale.getDefault().language,
            filterModel.sort,
            filterModel.page,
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

    suspend fun participate(participateDTO: l_2): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.participate(participateDTO)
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

    suspend fun vote(voteInputDataDTO: l_2): Flow<ApiResult<ApiResponse<Any>>> {
        val response = eventService.vote(voteInputDataDTO)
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

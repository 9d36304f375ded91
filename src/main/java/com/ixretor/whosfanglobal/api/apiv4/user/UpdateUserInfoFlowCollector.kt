package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.s_2

import response.ApiResponse
import result.ApiResult

/**
 * Hands each upstream response of the update-user-info request to the repository,
 * together with the action and the fallback for that request.
 */
internal class UpdateUserInfoFlowCollector<T>(
    private val downstream: FlowCollector<ApiResult<out String?>>,
    private val repository: V4UserRepository,
    private val service: s_2,
    private val nickname: String,
    private val birthDay: String,
    private val gender: String,
) : FlowCollector<T> {
    /**
     * Every upstream value must be an ApiResponse; anything else fails the unchecked cast with a
     * ClassCastException, which ends the collection.
     */
    override suspend fun emit(value: T) {
        val response = value as ApiResponse<*>
        // A fresh action and fallback are built for each value, so each response is handled with
        // this request's nickname, birthday and gender.
        repository.handleResponse(
            downstream,
            response,
            UpdateUserInfoAction(service, downstream),
            UpdateUserInfoFallback(repository, nickname, birthDay, gender)
        )
    }
}

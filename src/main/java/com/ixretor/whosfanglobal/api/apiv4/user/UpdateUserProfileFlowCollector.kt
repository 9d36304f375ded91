package com.ixretor.whosfanglobal.api.apiv4.user

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.s_2

import response.ApiResponse
import result.ApiResult

/**
 * Hands each upstream response of the update-user-profile request to the repository,
 * together with the action and the fallback for that request.
 */
internal class UpdateUserProfileFlowCollector<T>(
    private val downstream: FlowCollector<ApiResult<out String?>>,
    private val repository: V4UserRepository,
    private val service: s_2,
    private val file: File,
) : FlowCollector<T> {
    /**
     * Every upstream value must be an ApiResponse; anything else fails the unchecked cast with a
     * ClassCastException, which ends the collection.
     */
    override suspend fun emit(value: T) {
        val response = value as ApiResponse<*>
        // A fresh action and fallback are built for each value, so every response refers to the
        // same file.
        repository.handleResponse(
            downstream,
            response,
            UpdateUserProfileAction(service, downstream),
            UpdateUserProfileFallback(repository, file)
        )
    }
}

/*
 * Routes each value of an upstream withdrawal flow, with the downstream collector, into
 * V4UserRepository.handleResponse.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult

// Hands each upstream response to the repository's shared response handling.
class WithDrawCollector<T>(
    private val collector: FlowCollector<ApiResult<String>>,
    private val repository: V4UserRepository,
    private val call: s_2,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Arguments are passed by position here, so they must follow handleResponse's order of
        // collector, value, success, failure. A value that is not an ApiResponse fails the cast.
        repository.handleResponse(
            collector,
            value as ApiResponse<Any>,
            WithDrawSuccess(call, collector),
            WithDrawFailure(repository)
        )
    }
}

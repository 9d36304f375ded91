/*
 * Routes each value of an upstream flow, along with the downstream collector, into
 * V4UserRepository.handleResponse for an email verification request.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult

// Hands each upstream response to the repository's shared response handling.
class VerifyEmailCollector<T>(
    private val collector: FlowCollector<ApiResult<Any>>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val email: String,
    private val template: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the failure handler receives the repository, email and template. A value that is
        // not an ApiResponse fails the cast.
        repository.handleResponse(
            collector = collector,
            value = value as ApiResponse<Any>,
            onSuccess = VerifyEmailSuccess(call, collector),
            onFailure = VerifyEmailFailure(repository, email, template)
        )
    }
}

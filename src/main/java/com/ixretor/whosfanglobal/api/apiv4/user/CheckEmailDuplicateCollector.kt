/*
 * Receives values from an upstream flow and routes each one, with the downstream result collector,
 * into V4UserRepository.handleResponse.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult

// Hands each upstream response to the repository's shared response handling.
class CheckEmailDuplicateCollector<T>(
    private val collector: FlowCollector<ApiResult<EmailDuplicateResult>>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val targetEmailCount: Int,
    private val email: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Success and failure handlers are rebuilt for every value, and only the failure side gets
        // the repository and email. A value that is not an ApiResponse fails the cast.
        repository.handleResponse(
            collector = collector,
            value = value as ApiResponse<Any>,
            onSuccess = CheckEmailDuplicateSuccess(call, collector, targetEmailCount),
            onFailure = CheckEmailDuplicateFailure(repository, email)
        )
    }
}

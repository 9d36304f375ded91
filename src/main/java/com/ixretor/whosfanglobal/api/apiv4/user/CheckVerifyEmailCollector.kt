/*
 * Bridges an upstream flow to the repository's verify-email handling, forwarding each emission
 * with a success handler derived from call and a failure handler derived from code.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.s_2

// Hands every upstream response to the repository's response handler.
class CheckVerifyEmailCollector<T>(
    private val collector: FlowCollector<ApiResult<String>>,
    private val repository: V4UserRepository,
    private val call: s_2?,
    private val code: String?
): FlowCollector<T> {
    /**
     * Values must be ApiResponse instances at runtime; anything else throws ClassCastException
     * here.
     */
    override suspend fun emit(value: T) {
        repository.handleResponse(
            collector,
            value as ApiResponse<*>,
            call.checkVerifyEmailSuccess(collector),
            repository.checkVerifyEmailFailure(code)
        )
    }
}

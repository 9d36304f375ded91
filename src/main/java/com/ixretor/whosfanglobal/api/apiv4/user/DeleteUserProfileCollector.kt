/*
 * Routes each upstream emission to repository.handleResponse for profile deletion, pairing a
 * success handler built from call with a failure handler that takes no arguments.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.s_2

// Hands every upstream response to the repository's response handler.
class DeleteUserProfileCollector<T>(
    private val collector: FlowCollector<ApiResult<String>>,
    private val repository: V4UserRepository,
    private val call: s_2?
): FlowCollector<T> {
    /**
     * Both handlers are rebuilt per emission, in argument order, before handleResponse runs; the
     * cast throws for non-ApiResponse values.
     */
    override suspend fun emit(value: T) {
        repository.handleResponse(
            collector,
            value as ApiResponse<*>,
            call.deleteUserProfileSuccess(collector),
            repository.deleteUserProfileFailure()
        )
    }
}

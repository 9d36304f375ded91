/*
 * Forwards each upstream emission, cast to ApiResponse, to repository.handleResponse together with
 * a join success handler from call and a failure handler built from the join request data, which
 * may be null.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.s_2

// Hands every upstream response to the repository's response handler.
class JoinCollector<T>(
    private val collector: FlowCollector<ApiResult<String>>,
    private val repository: V4UserRepository,
    private val call: s_2?,
    private val data: JoinRequest?
): FlowCollector<T> {
    /**
     * The cast is evaluated before either handler is built, so a non-ApiResponse value throws
     * ClassCastException first.
     */
    override suspend fun emit(value: T) {
        repository.handleResponse(
            collector,
            value as ApiResponse<*>,
            call.joinSuccess(collector),
            repository.joinFailure(data)
        )
    }
}

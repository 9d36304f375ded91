/*
 * Routes each value of an upstream join flow, with the downstream String result collector, into
 * V4UserRepository.handleResponse, pairing it with a success handler and a failure handler.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.FlowCollector
import com.ixretor.whosfanglobal.api.data.user.JoinType
import response.ApiResponse
import result.ApiResult

// Hands each upstream response to the repository's shared response handling.
class WhosfanJoinCollector<T>(
    private val collector: FlowCollector<ApiResult<String>>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val joinType: JoinType,
    private val snsIdx: String,
    private val email: String,
    private val password: String,
    private val code: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the failure handler gets the join arguments, including the password and code, while
        // the success handler gets just the call and collector. A value that is not an ApiResponse
        // fails the cast.
        repository.handleResponse(
            collector = collector,
            value = value as ApiResponse<Any>,
            onSuccess = WhosfanJoinSuccess(call, collector),
            onFailure = WhosfanJoinFailure(
                repository,
                joinType,
                snsIdx,
                email,
                password,
                code
            )
        )
    }
}

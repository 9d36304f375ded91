/*
 * Feeds each upstream emission to repository.handleResponse for SNS account migration; unlike the
 * other collectors in this package, its downstream carries ApiResult<Any?> rather than
 * ApiResult<String>.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.data.user.JoinType
import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.s_2

// Hands every upstream response to the repository's response handler.
class MigrateSnsAccountCollector<T>(
    private val collector: FlowCollector<ApiResult<Any?>>,
    private val repository: V4UserRepository,
    private val call: s_2?,
    private val joinType: JoinType,
    private val snsIdx: String,
): FlowCollector<T> {
    /**
     * The failure handler receives the non-null joinType and snsIdx, and the success handler is
     * rebuilt from call on each emission.
     */
    override suspend fun emit(value: T) {
        repository.handleResponse(
            collector,
            value as ApiResponse<*>,
            call.migrateSnsAccountSuccess(collector),
            repository.migrateSnsAccountFailure(joinType, snsIdx)
        )
    }
}

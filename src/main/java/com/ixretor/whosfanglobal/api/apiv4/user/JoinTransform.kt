/*
 * Collects the receiver flow with a JoinCollector, suspending until upstream finishes; the same
 * JoinRequest feeds the failure handler for every element.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult
import retrofit2.s_2

suspend fun <T> Flow<T>.joinTransform(
    collector: FlowCollector<ApiResult<String>>,
    repository: V4UserRepository,
    call: s_2?,
    data: JoinRequest?
) {
    collect(JoinCollector(
        collector,
        repository,
        call,
        data
    ))
}

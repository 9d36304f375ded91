/*
 * Terminal operator that suspends while collecting the receiver flow, sending each element through
 * a DeleteUserProfileCollector bound to repository and call.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult
import retrofit2.s_2

suspend fun <T> Flow<T>.deleteUserProfileTransform(
    collector: FlowCollector<ApiResult<String>>,
    repository: V4UserRepository,
    call: s_2?
) {
    collect(DeleteUserProfileCollector(
        collector,
        repository,
        call
    ))
}

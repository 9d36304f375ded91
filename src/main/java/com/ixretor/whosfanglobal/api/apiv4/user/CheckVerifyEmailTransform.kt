/*
 * Collects the receiver flow through a CheckVerifyEmailCollector, suspending until upstream
 * completes, with the same call and code applied to every element.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult
import retrofit2.s_2

suspend fun <T> Flow<T>.checkVerifyEmailTransform(
    collector: FlowCollector<ApiResult<String>>,
    repository: V4UserRepository,
    call: s_2?,
    code: String?
) {
    collect(CheckVerifyEmailCollector(
        collector,
        repository,
        call,
        code
    ))
}

/*
 * Turns a response to moving an SNS account into a Success or Failure result, depending on whether
 * the body's code equals 100.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import response.ApiResponse
import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun emitMigrateSnsAccountResult(response: Response<ApiResponse<Any>>, collector: FlowCollector<ApiResult<Any>>) {
    // A missing body or code counts as failure. For example, code "100" emits Success and "200"
    // emits Failure. A non-numeric code makes toInt throw instead.
    val isSuccess = response.body()?.code?.toInt()?.let {
        return@let it == 100
    } ?: false

    if(isSuccess) {
        collector.emit(ApiResult.Success())
    }
    else {
        collector.emit(ApiResult.Failure())
    }
}

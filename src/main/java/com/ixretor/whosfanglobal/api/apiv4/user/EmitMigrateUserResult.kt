/*
 * Emits Success carrying the body's code string, or an empty Success when the body or code is
 * null; it never emits Failure.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import response.ApiResponse
import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun emitMigrateUserResult(response: Response<ApiResponse<Any>>, collector: FlowCollector<ApiResult<String>>) {
    response.body()?.code?.let {
        collector.emit(ApiResult.Success(it))
    } ?: kotlin.run {
        collector.emit(ApiResult.Success())
    }
}

/*
 * Emits one result for a profile deletion response: Success carrying the body's code, or Failure
 * when the body or its code is null.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

suspend fun emitDeleteProfileResult(
    thisRun: Response<ApiResponse<String>>,
    result: FlowCollector<ApiResult<String>>
) {
    thisRun.body()?.code?.let {
        result.emit(ApiResult.Success(it))
    } ?: result.emit(ApiResult.Failure())
}

/*
 * Emits Success only when the code is the string "100" and data is true. Any other case, including
 * a missing body, emits Failure.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import response.ApiResponse
import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

suspend fun emitResetPasswordResult(response: Response<ApiResponse<Boolean>>, collector: FlowCollector<ApiResult<Boolean>>) {
    val isSuccess = response.body()?.code?.let { code ->
        code == "100" && response.body()?.data == true
    } ?: false

    if(isSuccess) {
        // Data is already known to be true here, so Success always carries true.
        collector.emit(ApiResult.Success(response.body()?.data))
    }
    else {
        collector.emit(ApiResult.Failure())
    }
}

/*
 * Emits Success carrying the response code only when that code is 100 and the body's data is
 * non-null; every other case, including a missing body, emits Failure.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

suspend fun emitVerifyEmailResult(
    thisRun: Response<ApiResponse<String>>,
    result: FlowCollector<ApiResult<String>>
) {
    if (thisRun.body()?.code?.toInt() == 100) {
        if (thisRun.body()?.data != null) {
            result.emit(ApiResult.Success(thisRun.body()?.code))
        } else {
            result.emit(ApiResult.Failure())
        }
    } else {
        result.emit(ApiResult.Failure())
    }
}

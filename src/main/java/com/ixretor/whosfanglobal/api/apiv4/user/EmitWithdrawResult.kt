/*
 * Emits one Success for a withdrawal response whatever the server returns, carrying the body's
 * code when present.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

private suspend fun FlowCollector<ApiResult<String>>
    .emitWithdrawResult(response: Response<ApiResponse<String>>) {
  response.body()?.code?.let { code ->
    emit(ApiResult.Success(code))
  } ?: run {
    // A null body or code still counts as Success, just without a value.
    emit(ApiResult.Success())
  }
}

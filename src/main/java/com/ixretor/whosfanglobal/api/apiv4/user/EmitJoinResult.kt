/*
 * Maps a join response to one emitted result; the public function accepts any non-null code on an
 * HTTP success, while the private extension emits Success only for code 100 and Error otherwise.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

suspend fun emitJoinResult(
    thisRun: Response<ApiResponse<V4AccountDTO>>,
    result: FlowCollector<ApiResult<String>>
) {
    if (thisRun.isSuccessful) {
        thisRun.body()?.code?.let {
            result.emit(ApiResult.Success(it))
        } ?: result.emit(ApiResult.Failure())
    } else {
        // An HTTP error status emits Failure without reading the body.
        result.emit(ApiResult.Failure())
    }
}

private suspend fun FlowCollector<ApiResult<String>>.emitJoinResult(
    response: Response<ApiResponse<Any?>>
) {
  response.body()?.code?.let { status ->
    when {
      // 100 is the code the server answers on success
      status.toInt() == 100 -> {
        emit(ApiResult.Success(status))
      }
      else -> {
        emit(ApiResult.Error(status))
      }
    }
  } ?: run {
    // A missing body or code emits Error with no status.
    emit(ApiResult.Error())
  }
}

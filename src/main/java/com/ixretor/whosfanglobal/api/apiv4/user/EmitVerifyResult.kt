/*
 * Maps a verification response to a single emission: Success with the body's data when the code is
 * 100, otherwise Error.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

private suspend fun FlowCollector<ApiResult<*>>.emitVerifyResult(
    response: Response<ApiResponse<Any?>>
) {
  val code = response.body()?.code
  when {
    // 100 is the code the server answers on success
    code != null && code.toInt() == 100 -> {
      emit(ApiResult.Success(response.body()?.data))
    }
    else -> {
      // Covers a missing body, a null code and any other code.
      emit(ApiResult.Error())
    }
  }
}

/*
 * Emits exactly one ApiResult for a profile-update response, carrying the body's code rather than
 * its data.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

private suspend fun FlowCollector<ApiResult<String>>.emitUpdatedProfile(
    response: Response<ApiResponse<String>>
) {
  response.body()?.code?.let { data ->
    emit(ApiResult.Success(data))
  } ?: run {
    // Reached when the body or its code is null.
    emit(ApiResult.Error())
  }
}

package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.FlowCollector
import response.ApiResponse
import result.ApiResult
import retrofit2.Response

/**
 * 이메일 중복 확인
 * @param targetEmailCount 사용 가능한 허용 인원수
 */
suspend fun emitEmailDuplicateResult(
    thisRun: Response<ApiResponse<EmailDuplicateDTO>>,
    transform: FlowCollector<ApiResult<EmailDuplicateDTO>>,
    targetEmailCount: Int
) = thisRun.body()?.data?.let { body ->
    val nowEmailCount = body.emailCount

    // 해당 이메일이 등록되어 있지 않고 현재 인원수가 허용 인원수 이하인 경우
    if (body.isRegistered == false && nowEmailCount != null && nowEmailCount <= targetEmailCount) {
        // Success only when isRegistered is exactly false and emailCount is non-null and at most
        // targetEmailCount; e.g. count 3 with limit 3 passes, count 4 fails.
        transform.emit(ApiResult.Success(body))
    } else {
        // Failure still carries the body so the caller can read isRegistered and emailCount.
        transform.emit(ApiResult.Failure(body))
    }
} ?: transform.emit(ApiResult.Failure())

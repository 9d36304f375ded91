package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import result.ApiResult

/**
 * 인증번호 확인
 */
suspend fun verifyEmailFlow(
    repository: V4UserRepository,
    code: String
): Flow<ApiResult<String>> = repository.verifyEmailCode(code)

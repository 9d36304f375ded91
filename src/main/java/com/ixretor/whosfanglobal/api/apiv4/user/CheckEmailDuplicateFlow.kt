package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import result.ApiResult

/**
 * 이메일 중복 확인
 */
suspend fun checkEmailDuplicateFlow(
    repository: V4UserRepository,
    email: String
): Flow<ApiResult<EmailDuplicateDTO>> = repository.fetchEmailDuplicate(email)

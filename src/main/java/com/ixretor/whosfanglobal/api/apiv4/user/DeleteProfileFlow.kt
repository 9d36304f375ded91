package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import result.ApiResult

/**
 * 회원 계정 탈퇴
 */
suspend fun deleteProfileFlow(
    repository: V4UserRepository
): Flow<ApiResult<String>> = repository.deleteProfile()

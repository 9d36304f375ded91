package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import kotlinx.coroutines.flow.Flow
import result.ApiResult

/**
 * 회원 가입
 */
suspend fun joinFlow(
    repository: V4UserRepository,
    data: JoinRequest
): Flow<ApiResult<String>> = repository.joinUser(data)

package com.ixretor.whosfanglobal.api.apiv4.user

import result.ApiResult
import kotlinx.coroutines.flow.Flow

/**
 * Delegates to the repository; the emitted string is the server code, possibly null.
 */
suspend fun updateUserInfoFlow(repo: V4UserRepository, nickname: String, birthDay: String, gender: String): Flow<ApiResult<String>> {
    return repo.requestUpdateUserInfo(nickname, birthDay, gender)
}

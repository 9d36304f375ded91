package com.ixretor.whosfanglobal.api.apiv4.user

import result.ApiResult
import kotlinx.coroutines.flow.Flow

/**
 * Delegates to the repository; callers read the Boolean result for success.
 */
suspend fun resetPasswordFlow(repo: V4UserRepository, email: String, password: String, code: String): Flow<ApiResult<Boolean>> {
    return repo.requestResetPassword(email, password, code)
}

package com.ixretor.whosfanglobal.api.apiv4.user

import result.ApiResult
import kotlinx.coroutines.flow.Flow

/**
 * Delegates straight to the repository; the result carries the server code as a string.
 */
suspend fun migrateUserFlow(repo: V4UserRepository, email: String, password: String, code: String): Flow<ApiResult<String>> {
    return repo.requestMigrateUser(email, password, code)
}

/*
 * Exposes user-account calls on userService as flows of ApiResult. Each method first calls the
 * service directly and then passes that response, plus a lambda that repeats the same call, to the
 * inherited handleResponse. It returns a new flow that re-emits what handleResponse produced. Only
 * checkEmailDuplicate changes the values it passes on; every other method forwards them unchanged.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import com.ixretor.whosfanglobal.api.data.user.JoinType
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import result.ApiResult

/**
 * The only state is userService, which every method reads and none changes.
 */
class V4UserRepository(private val userService: UserRepository) : BaseRepository() {
    /**
     * targetEmailCount sets the count that counts as success, with 1 as the default.
     */
    suspend fun checkEmailDuplicate(
        email: String,
        targetEmailCount: Int = 1,
    ): Flow<ApiResult<EmailDuplicateResult>> {
        // The request runs as soon as this suspend function runs, before any collector subscribes
        // to the returned flow.
        val response = userService.checkEmailDuplicate(email)
        // The lambda repeats the request with the same email, so any call handleResponse makes
        // through it hits the service again.
        val resultFlow = handleResponse(response) { userService.checkEmailDuplicate(email) }
        return flow {
            // Each value from handleResponse produces exactly one emitted value, in the same
            // order.
            resultFlow.collect {
                emit(
                    if (it is ApiResult.Success) {
                        // The success flag compares the returned count with targetEmailCount. With
                        // the default of 1, a count of 1 gives true, and a count of 0 or 2 gives
                        // false.
                        ApiResult.Success(
                            EmailDuplicateResult(
                                isSuccess = it.data.count == targetEmailCount,
                                count = it.data.count,
                                email = email,
                            )
                        )
                    } else {
                        // ApiResult.General values pass through as they are. Any other non-success
                        // value becomes a Failure holding a new RuntimeException with no message.
                        it as? ApiResult.General ?: ApiResult.Failure(RuntimeException())
                    }
                )
            }
        }
    }

    suspend fun checkVerifyEmail(code: String): Flow<ApiResult<String>> {
        val response = userService.checkVerifyEmail(code)
        val resultFlow = handleResponse(response) { userService.checkVerifyEmail(code) }
        return flow {
            // emitAll forwards every value from resultFlow unchanged. Collecting the returned flow
            // collects resultFlow once for each collector.
            emitAll(resultFlow)
        }
    }

    suspend fun deleteUserProfile(): Flow<ApiResult<String>> {
        val response = userService.deleteUserProfile()
        val resultFlow = handleResponse(response) { userService.deleteUserProfile() }
        return flow {
            emitAll(resultFlow)
        }
    }

    /**
     * This follows the same pattern as checkVerifyEmail: one immediate call, then handleResponse
     * with a lambda that repeats it.
     */
    suspend fun join(data: JoinRequest): Flow<ApiResult<V4AccountDTO>> {
        val response = userService.join(data)
        val resultFlow = handleResponse(response) { userService.join(data) }
        return flow {
            emitAll(resultFlow)
        }
    }

    suspend fun migrateSNSAccount(joinType: JoinType, snsIdx: String): Flow<ApiResult<Any>> {
        val response = userService.migrateSNSAccount(joinType, snsIdx)
        val resultFlow = handleResponse(response) { userService.migrateSNSAccount(joinType, snsIdx) }
        return flow {
            emitAll(resultFlow)
        }
    }

    /**
     * password and code are nullable and go to the service as they are, including when they are
     * null.
     */
    suspend fun migrateUser(
        email: String,
        password: String?,
        code: String?,
    ): Flow<ApiResult<Any>> {
        val response = userService.migrateUser(email, password, code)
        val resultFlow = handleResponse(response) { userService.migrateUser(email, password, code) }
        return flow {
            emitAll(resultFlow)
        }
    }

    suspend fun resetPassword(
        email: String,
        password: String,
        code: String,
    ): Flow<ApiResult<Boolean>> {
        val response = userService.resetPassword(email, password, code)
        val resultFlow = handleResponse(response) { userService.resetPassword(email, password, code) }
        return flow {
            emitAll(resultFlow)
        }
    }

    suspend fun updateUserInfo(
        nickname: String,
        birthDay: String?,
        gender: String?,
    ): Flow<ApiResult<String>> {
        val response = userService.updateUserInfo(nickname, birthDay, gender)
        val resultFlow = handleResponse(response) { userService.updateUserInfo(nickname, birthDay, gender) }
        return flow {
            emitAll(resultFlow)
        }
    }

    suspend fun updateUserProfile(file: File): Flow<ApiResult<String>> {
        val response = userService.updateUserProfile(file)
        val resultFlow = handleResponse(response) { userService.updateUserProfile(file) }
        return flow {
            emitAll(resultFlow)
        }
    }

    suspend fun verifyEmail(email: String, template: String): Flow<ApiResult<Any>> {
        val response = userService.verifyEmail(email, template)
        val resultFlow = handleResponse(response) { userService.verifyEmail(email, template) }
        return flow {
            emitAll(resultFlow)
        }
    }

    /**
     * joinType, snsIdx and code may be null. All five arguments are passed in the same order, both
     * to the first call and to the repeated call in the lambda.
     */
    suspend fun whosfanJoin(
        joinType: JoinType?,
        snsIdx: String?,
        email: String,
        password: String,
        code: String?,
    ): Flow<ApiResult<Any>> {
        val response = userService.whosfanJoin(joinType, snsIdx, email, password, code)
        val resultFlow = handleResponse(response) { userService.whosfanJoin(joinType, snsIdx, email, password, code) }
        return flow {
            emitAll(resultFlow)
        }
    }

    /**
     * Takes no arguments, so the immediate call and the repeated one in the lambda are identical
     * requests.
     */
    suspend fun withDraw(): Flow<ApiResult<String>> {
        val response = userService.withDraw()
        val resultFlow = handleResponse(response) { userService.withDraw() }
        return flow {
            emitAll(resultFlow)
        }
    }
}

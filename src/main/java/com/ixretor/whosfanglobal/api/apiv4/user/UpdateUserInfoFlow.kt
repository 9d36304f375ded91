/*
 * Forwards each upstream value to the repository's handleResponse, with an update-user-info action
 * and a fallback that holds the stored nickname, birthDay and gender. String results reach the
 * caller's downstream collector.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import retrofit2.s_2

import result.ApiResult

/**
 * Collects the upstream flow and passes every value on through an [UpdateUserInfoFlowCollector].
 */
class UpdateUserInfoFlow(
    private val upstream: Flow<Any?>,
    private val repository: V4UserRepository,
    private val service: s_2,
    private val nickname: String,
    private val birthDay: String,
    private val gender: String,
) {
    suspend operator fun invoke(downstream: FlowCollector<ApiResult<out String?>>) {
        // Returns only after upstream finishes, and an exception from upstream propagates out of
        // this call.
        upstream.collect(
            UpdateUserInfoFlowCollector(
                downstream,
                repository,
                service,
                nickname,
                birthDay,
                gender
            )
        )
    }
}

suspend fun updateUserInfoFlow(repo: V4UserRepository, nickname: String, birthDay: String, gender: String): Flow<ApiResult<String>> {
    // Delegates to the repository's updateUserInfo with the same arguments and does not use this
    // class.
    return repo.updateUserInfo(nickname, birthDay, gender)
}

/*
 * Feeds each upstream value to the repository's handleResponse, with a reset-password action and a
 * fallback that reuse the stored email, password and code. Boolean results reach the caller's
 * downstream collector.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import retrofit2.s_2

import result.ApiResult

/**
 * Collects the upstream flow and passes every value on through a [ResetPasswordFlowCollector].
 */
class ResetPasswordFlow(
    private val upstream: Flow<Any?>,
    private val repository: V4UserRepository,
    private val service: s_2,
    private val email: String,
    private val password: String,
    private val code: String,
) {
    suspend operator fun invoke(downstream: FlowCollector<ApiResult<out Boolean?>>) {
        // Each emitted value gets its own new action and fallback, so no action or fallback is
        // shared between responses.
        upstream.collect(
            ResetPasswordFlowCollector(
                downstream,
                repository,
                service,
                email,
                password,
                code
            )
        )
    }
}

suspend fun resetPasswordFlow(repo: V4UserRepository, email: String, password: String, code: String): Flow<ApiResult<Boolean>> {
    // Goes straight to the repository's resetPassword and does not pass through ResetPasswordFlow.
    return repo.resetPassword(email, password, code)
}

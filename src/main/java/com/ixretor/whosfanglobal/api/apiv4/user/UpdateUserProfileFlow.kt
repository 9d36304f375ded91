/*
 * Forwards each upstream value to the repository's handleResponse, with an update-user-profile
 * action and a fallback that holds the stored File. Results reach the caller's downstream
 * collector.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import retrofit2.s_2

import result.ApiResult

/**
 * Collects the upstream flow and passes every value on through an [UpdateUserProfileFlowCollector].
 */
class UpdateUserProfileFlow(
    private val upstream: Flow<Any?>,
    private val repository: V4UserRepository,
    private val service: s_2,
    private val file: File,
) {
    suspend operator fun invoke(downstream: FlowCollector<ApiResult<out String?>>) {
        // The File is handed on as it is, and nothing here reads it.
        upstream.collect(
            UpdateUserProfileFlowCollector(
                downstream,
                repository,
                service,
                file
            )
        )
    }
}

/*
 * Holds the request arguments for an email-duplicate check and, when invoked, collects the
 * upstream flow through a CheckEmailDuplicateCollector that feeds the given result collector.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class CheckEmailDuplicateTransform(
    private val transform: Flow<*>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val targetEmailCount: Int,
    private val email: String,
) {
    /**
     * Suspends until the upstream flow finishes, and every invocation starts a new collection with
     * a fresh collector.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<EmailDuplicateResult>>) =
        transform.collect(
            CheckEmailDuplicateCollector(
                collector,
                repository,
                call,
                targetEmailCount,
                email
            )
        )
}

/*
 * Stores the verification request arguments and, on invoke, collects the upstream flow through a
 * VerifyEmailCollector aimed at the supplied collector, suspending until that flow completes.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class VerifyEmailTransform(
    private val transform: Flow<*>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val email: String,
    private val template: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<Any>>,
    ) = transform.collect(VerifyEmailCollector(collector, repository, call, email, template))
}

/*
 * On invoke, collects the upstream flow through a WithDrawCollector built from the stored
 * repository and call, suspending until that flow completes.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class WithDrawTransform(
    private val transform: Flow<*>,
    private val repository: V4UserRepository,
    private val call: s_2,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<String>>,
    ) = transform.collect(
        WithDrawCollector(collector, repository, call)
    )
}

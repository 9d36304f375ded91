/*
 * Captures the join type, snsIdx, email, password and code for one join request and, when invoked,
 * collects the upstream flow through a WhosfanJoinCollector that carries them.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import retrofit2.s_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.ixretor.whosfanglobal.api.data.user.JoinType
import result.ApiResult

class WhosfanJoinTransform(
    private val transform: Flow<*>,
    private val repository: V4UserRepository,
    private val call: s_2,
    private val joinType: JoinType,
    private val snsIdx: String,
    private val email: String,
    private val password: String,
    private val code: String,
) {
    /**
     * Suspends until the upstream flow ends, and a fresh collector is made on each invocation.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ApiResult<String>>,
    ) = transform.collect(
        WhosfanJoinCollector(
            collector,
            repository,
            call,
            joinType,
            snsIdx,
            email,
            password,
            code
        )
    )
}

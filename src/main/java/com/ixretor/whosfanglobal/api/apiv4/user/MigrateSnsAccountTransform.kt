/*
 * Suspends while collecting the receiver flow through a MigrateSnsAccountCollector, so every
 * element is handled with the same joinType and snsIdx and results reach an ApiResult<Any?>
 * collector.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.data.user.JoinType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult
import retrofit2.s_2

suspend fun <T> Flow<T>.migrateSnsAccountTransform(
    collector: FlowCollector<ApiResult<Any?>>,
    repository: V4UserRepository,
    call: s_2?,
    joinType: JoinType,
    snsIdx: String
) {
    collect(MigrateSnsAccountCollector(
        collector,
        repository,
        call,
        joinType,
        snsIdx
    ))
}

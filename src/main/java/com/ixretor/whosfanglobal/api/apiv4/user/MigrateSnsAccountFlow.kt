/*
 * Hands SNS account migration to the repository and returns its flow unchanged.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import result.ApiResult
import com.ixretor.whosfanglobal.api.data.user.JoinType
import kotlinx.coroutines.flow.Flow

suspend fun migrateSnsAccountFlow(repo: V4UserRepository, joinType: JoinType, snsIdx: String): Flow<ApiResult<Any>> {
    return repo.requestMigrateSnsAccount(joinType, snsIdx)
}

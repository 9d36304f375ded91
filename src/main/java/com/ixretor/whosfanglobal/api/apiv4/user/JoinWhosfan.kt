/*
 * Forwards the join parameters unchanged and in the same order to the repository's join call, so
 * null values pass through as given.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.ixretor.whosfanglobal.api.data.user.JoinType

private suspend fun V4UserRepository.joinWhosfan(
    joinType: JoinType,
    snsIdx: String?,
    email: String?,
    password: String?,
    code: String?
) = join(joinType, snsIdx, email, password, code)

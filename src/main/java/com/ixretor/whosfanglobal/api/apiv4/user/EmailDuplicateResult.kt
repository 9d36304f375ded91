package com.ixretor.whosfanglobal.api.apiv4.user

/**
 * Outcome of the e-mail check: isSuccess tells whether the server's count matched the count asked for.
 */
data class EmailDuplicateResult(
    val isSuccess: Boolean,
    val count: Int,
    val email: String,
)

/*
 * Wraps the repository's withdraw call with no arguments or extra handling.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

private suspend fun V4UserRepository.requestWithdraw() = withdraw()

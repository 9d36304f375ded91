/*
 * Delegates to sendVerificationEmail with the email and template unchanged.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

private suspend fun V4UserRepository.requestVerificationEmail(email: String, template: String) =
    sendVerificationEmail(email, template)

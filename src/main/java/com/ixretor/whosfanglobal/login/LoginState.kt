/*
 * Four states that carry no data. Because the class is sealed and each state is an object, a when
 * over them needs no else branch.
 */
package com.ixretor.whosfanglobal.login

/**
 * Outcome of the e-mail check that follows an SNS login (LoginViewModel.checkEmailDuplicate).
 */
sealed class LoginState {
    object Idle : LoginState()
    object EmailAvailable : LoginState()
    object EmailTaken : LoginState()
    object Error : LoginState()
}

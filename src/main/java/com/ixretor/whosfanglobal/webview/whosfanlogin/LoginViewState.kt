/*
 * Immutable wrapper around one LoginWebViewState, starting at Idle; moving to another step means
 * building a new value.
 */
package com.ixretor.whosfanglobal.webview.whosfanlogin

/**
 * Steps of the account web login: the code became a token (Authorized), the SNS account was moved
 * over (Success), or either failed.
 */
enum class LoginWebViewState { Idle, Authorized, Success, TokenFailed, MigrateFailed }

data class LoginViewState(val state: LoginWebViewState = LoginWebViewState.Idle)

/*
 * Immutable screen state holding the current step and the one before it; getContent and
 * peekContent both return state unchanged, so reading never consumes it.
 */
package com.ixretor.whosfanglobal.whosfanlogin

/**
 * What the e-mail account screen shows: the current step and the step before it.
 */
data class WhosfanLoginViewState(
    val state: WhosfanLoginState = WhosfanLoginState.Normal,
    val lastState: WhosfanLoginState? = null,
) {
    fun getContent(): WhosfanLoginState = state

    fun peekContent(): WhosfanLoginState = state
}

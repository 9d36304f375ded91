/*
 * Immutable holder of the QR sync screen's status; withStatus returns a copy with only the status
 * replaced.
 */
package com.ixretor.whosfanglobal.webview.qrsync

enum class UiStatus { Idle, Success, Failure }

/**
 * The QR sync screen's state: idle until the session lookup or the sync fails or succeeds.
 */
data class UiState(val status: UiStatus = UiStatus.Idle) {
    fun withStatus(status: UiStatus) = copy(status = status)
}

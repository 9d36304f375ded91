/*
 * Keeps the QR sync state as read-only StateFlows, each backed by a private mutable one. Both
 * network calls read the current sessionId, which starts empty, so setSessionId must be called
 * before them. getServiceNameBySessionId fills serviceName, and qrSync fills qrCode and marks
 * Success. Either call sets the UI status to Failure when the repository emits null.
 */
package com.ixretor.whosfanglobal.webview.qrsync

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRApi
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import network.ServiceLocator
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The default repository is built from ServiceLocator, so the no-argument constructor works, while
 * callers can pass another repository.
 */
class QRSyncViewModel(private val repo: IxretorQRRepository = IxretorQRRepository(ServiceLocator.getService(IxretorQRApi::class.java))): BaseViewModel(repo) {

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    private val mutableSessionId = MutableStateFlow("")
    val sessionId = mutableSessionId.asStateFlow()

    private val mutableServiceName = MutableStateFlow("")
    val serviceName = mutableServiceName.asStateFlow()

    private val mutableQrCode = MutableStateFlow("")
    val qrCode = mutableQrCode.asStateFlow()

    fun getServiceNameBySessionId() = viewModelScope.launch {
        // Every emission is handled. A null emission sets Failure but leaves any previously loaded
        // serviceName in place.
        repo.getServiceNameBySessionId(sessionId.value).collect {
            if (it != null) {
                mutableServiceName.value = it.data.name
            } else {
                mutableUiState.value = mutableUiState.value.withStatus(UiStatus.Failure)
            }
        }
    }

    fun qrSync() = viewModelScope.launch {
        repo.qrSync(sessionId.value).collect {
            if (it != null) {
                // Status changes before qrCode, so a uiState collector may see Success while
                // qrCode still holds its old value.
                mutableUiState.value = mutableUiState.value.withStatus(UiStatus.Success)
                mutableQrCode.value = it.data
            } else {
                mutableUiState.value = mutableUiState.value.withStatus(UiStatus.Failure)
            }
        }
    }

    fun setSessionId(sessionId: String) {
        mutableSessionId.value = sessionId
    }
}

/*
 * Runs profile update and deletion through the user repository on viewModelScope and publishes
 * each request's final non-Loading ApiResult on updates. Both methods use one pipeline: a Success
 * or Error dismisses the sheet, Loading values are dropped, and the last remaining result is
 * emitted. Each call overwrites the shared job.
 */
package com.ixretor.whosfanglobal.my.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.user.V4UserRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import result.ApiResult

class MyViewModel(private val userRepository: V4UserRepository) : BaseViewModel(userRepository) {

    /**
     * Has no replay, so a result emitted while nothing collects updates is lost.
     */
    private val updateState: MutableSharedFlow<ApiResult<String>> = MutableSharedFlow()
    val updates: SharedFlow<ApiResult<String>> get() = updateState

    fun updateUserProfile(file: File) {
        // lastOrNull waits for the flow to complete. If every value is Loading, nothing is
        // emitted.
        job = viewModelScope.launch(ioContext) {
            requestWithProgress { userRepository.updateUserProfile(file) }
                .onEach {
                    // This runs before filtering, so every Success or Error dismisses the sheet.
                    when (it) {
                        is ApiResult.Success, is ApiResult.Error -> { queueFlowCollector.dismissSheet() }
                        else -> { /* No-op */ }
                    }
                }
                .filter { it !is ApiResult.Loading }
                .lastOrNull()
                ?.let { updateState.emit(it) }
        }
        job?.start()
    }

    /**
     * Results go to the same updates flow, so collectors cannot tell which request produced them.
     */
    fun deleteUserProfile() {
        job = viewModelScope.launch(ioContext) {
            requestWithProgress { userRepository.deleteUserProfile() }
                .onEach {
                    when (it) {
                        is ApiResult.Success, is ApiResult.Error -> { queueFlowCollector.dismissSheet() }
                        else -> { /* No-op */ }
                    }
                }
                .filter { it !is ApiResult.Loading }
                .lastOrNull()
                ?.let { updateState.emit(it) }
        }
        job?.start()
    }
}

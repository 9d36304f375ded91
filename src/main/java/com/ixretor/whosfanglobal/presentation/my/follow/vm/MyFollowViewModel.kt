/*
 * Exposes the follow screen's actions as shared flows: a click signal, and the outcomes of
 * unfollow and reorder requests from FollowRepository. Each request runs on dispatcherIO and shows
 * progress when the repository flow starts. It hides progress if the flow throws and dismisses
 * queueFlowCollector on Success or Failed. Subscribers receive only the final state. Both requests
 * store their coroutine in the inherited job.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.data.api.apiv4.queue.ApiRequestState
import com.ixretor.whosfanglobal.data.repository.FollowRepository
import com.ixretor.whosfanglobal.presentation.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MyFollowViewModel(private val followRepo: FollowRepository) : BaseViewModel(followRepo) {

    /**
     * There is no replay, so a click emitted while nothing collects is dropped and not delivered
     * later.
     */
    val onFollowClick = MutableSharedFlow<Boolean>()

    private val _unFollowRequestState = MutableSharedFlow<ApiRequestState<Boolean>>()
    val unFollowRequestState: SharedFlow<ApiRequestState<Boolean>>
        get() = _unFollowRequestState

    private val _changeFollowingOrder = MutableSharedFlow<ApiRequestState<Boolean>>()
    val changeFollowingOrder: SharedFlow<ApiRequestState<Boolean>>
        get() = _changeFollowingOrder

    fun onFollowClick() {
        viewModelScope.launch(dispatcherIO) {
            onFollowClick.emit(true)
        }
    }

    /**
     * Collects the whole repository flow and emits only its last state. If the flow completes
     * without emitting, or catch absorbs an error, lastOrNull gives null and the coroutine returns
     * without emitting anything.
     */
    fun unfollow(list: ArrayList<String>) {
        job = viewModelScope.launch(dispatcherIO) {
            _unFollowRequestState.emit(
                followRepo.unfollow(list)
                    .onStart {
                        _isShowProgress.emit(true)
                    }.catch {
                        _isShowProgress.emit(false)
                    }.onEach {
                        // Wait and BannedUser pass through with no side effect, so only the
                        // terminal Success or Failed states close the queue collector.
                        when (it) {
                            is ApiRequestState.Wait -> {
                            }
                            is ApiRequestState.BannedUser -> {
                            }
                            is ApiRequestState.Success -> {
                                queueFlowCollector.dismiss()
                            }
                            is ApiRequestState.Failed -> {
                                queueFlowCollector.dismiss()
                            }
                        }
                    }.lastOrNull() ?: return@launch
            )
        }
        job?.start()
    }

    /**
     * Follows the same collection and emission rules as unfollow, but reports on
     * changeFollowingOrder.
     */
    fun changeOrder(list: java.util.ArrayList<Map<String, Int>>) {
        job = viewModelScope.launch(dispatcherIO) {
            _changeFollowingOrder.emit(
                followRepo.changeOrder(list)
                    .onStart {
                        _isShowProgress.emit(true)
                    }.catch {
                        _isShowProgress.emit(false)
                    }.onEach {
                        when (it) {
                            is ApiRequestState.Wait -> {
                            }
                            is ApiRequestState.BannedUser -> {
                            }
                            is ApiRequestState.Success -> {
                                queueFlowCollector.dismiss()
                            }
                            is ApiRequestState.Failed -> {
                                queueFlowCollector.dismiss()
                            }
                        }
                    }.lastOrNull() ?: return@launch
            )
        }
        job?.start()
    }
}

/*
 * Exposes a follow-click signal and the results of unfollow and reorder requests as shared flows
 * for the UI. Each request runs on ioContext through requestWithProgress, calls dismissSheet once
 * a Success or Error arrives, and re-emits only the final item; the launched coroutine is stored
 * in job.
 */
package com.ixretor.whosfanglobal.my.follow.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import result.ApiResult

class MyFollowViewModel(private val followRepo: FollowRepository) : BaseViewModel(followRepo) {
    /**
     * With no replay and no buffer, emit waits until every current collector takes the value, and
     * a value emitted with no collector is lost.
     */
    private val followState = MutableSharedFlow<Boolean>()
    private val unfollowResults = MutableSharedFlow<ApiResult<Boolean>>()
    private val changeOrderResults = MutableSharedFlow<ApiResult<Boolean>>()

    /**
     * Returns the mutable type, so callers can emit into it too.
     */
    fun getFollowState(): MutableSharedFlow<Boolean> {
        return followState
    }

    fun getUnfollowResults(): SharedFlow<ApiResult<Boolean>> {
        return unfollowResults
    }

    fun getChangeOrderResults(): SharedFlow<ApiResult<Boolean>> {
        return changeOrderResults
    }

    fun onFollowClick() {
        viewModelScope.launch(ioContext) {
            followState.emit(true)
        }
    }

    fun unfollow(list: ArrayList<String>) {
        job = viewModelScope.launch(ioContext) {
            // last() waits for the request flow to complete, so only its final item reaches
            // unfollowResults; an empty flow makes last() throw.
            unfollowResults.emit(requestWithProgress { followRepo.unfollow(list) }
                .onEach {
                    if (it is ApiResult.Success || it is ApiResult.Error) {
                        queueFlowCollector.dismissSheet()
                    }
                }.last())
        }
        job?.start()
    }

    fun changeOrder(list: ArrayList<Map<String, Int>>) {
        job = viewModelScope.launch(ioContext) {
            // Same pattern as unfollow, applied to the reorder request.
            changeOrderResults.emit(requestWithProgress { followRepo.changeOrder(list) }
                .onEach {
                    if (it is ApiResult.Success || it is ApiResult.Error) {
                        queueFlowCollector.dismissSheet()
                    }
                }.last())
        }
        job?.start()
    }
}

/*
 * Runs follow and unfollow requests for one star through FollowRepository on an IO dispatcher and
 * publishes a single final result per request on two separate shared flows. Each request's flow is
 * filtered so that only a Success or a Failed reaches observers, and queueFlowCollector is
 * dismissed before that result is emitted. Observers should collect getFollowState or
 * getUnfollowState before calling follow or unfollow.
 */
package com.ixretor.whosfanglobal.presentation.community.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.data.api.apiv4.queue.ApiRequestState
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.data.repository.FollowRepository
import com.ixretor.whosfanglobal.presentation.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class CommunityViewModel(
    private val followRepository: FollowRepository
) : BaseViewModel(followRepository) {

    /**
     * No replay buffer, so a result emitted while nobody collects is dropped and later subscribers
     * never see it.
     */
    private val _followState = MutableSharedFlow<ApiRequestState<Any>>()
    fun getFollowState(): SharedFlow<ApiRequestState<Any>> = _followState
    private val _unfollowState = MutableSharedFlow<ApiRequestState<Any>>()
    fun getUnfollowState(): SharedFlow<ApiRequestState<Any>> = _unfollowState

    /**
     * 아티스트 팔로우
     */
    fun follow(star : Star) {
        // The repository takes a list of string ids, so a star with id 42 is sent as ["42"].
        val targetList = arrayListOf(star.id.toString())
        // Each call overwrites job; the coroutine it previously held is not cancelled here.
        job = viewModelScope.launch(dispatcherIO) {
            // first() waits for the first value the transform emits, so Wait and BannedUser states
            // are skipped. If the flow ends without a Success or Failed, first() throws
            // NoSuchElementException, so nothing is emitted to _followState.
            _followState.emit(followRepository.follow(targetList).transform { state ->
                when (state) {
                    is ApiRequestState.Success -> {
                        queueFlowCollector.dismiss()
                        // Only a Success whose data is exactly true carries the star, e.g. data
                        // true gives Success(star), while data false or null gives an empty
                        // Success.
                        if(state.data == true) emit(ApiRequestState.Success<Any>(star))
                        else emit(ApiRequestState.Success<Any>())
                    }
                    is ApiRequestState.Wait -> Unit
                    is ApiRequestState.Failed -> {
                        queueFlowCollector.dismiss()
                        @Suppress("UNCHECKED_CAST")
                        emit(state as ApiRequestState<Any>)
                    }
                    is ApiRequestState.BannedUser -> Unit
                }
            }.first())
        }
        job?.start()
    }

    /**
     * 아티스트 팔로우 취소
     */
    fun unfollow(star : Star) {
        val targetList = arrayListOf(star.id.toString())
        job = viewModelScope.launch(dispatcherIO) {
            _unfollowState.emit(followRepository.unfollow(targetList).transform { state ->
                when (state) {
                    is ApiRequestState.Success -> {
                        queueFlowCollector.dismiss()
                        // Unlike follow, any Success reports the star without checking its data.
                        emit(ApiRequestState.Success<Any>(star))
                    }
                    is ApiRequestState.Wait -> Unit
                    is ApiRequestState.Failed -> {
                        queueFlowCollector.dismiss()
                        @Suppress("UNCHECKED_CAST")
                        emit(state as ApiRequestState<Any>)
                    }
                    is ApiRequestState.BannedUser -> Unit
                }
            }.first())
        }
        job?.start()
    }
}

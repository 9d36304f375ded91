/*
 * Backs the star search results screen: searchStar streams star pages from SearchRepository
 * through StarListCollector into a LiveData, while follow and unfollow send one star id to
 * FollowRepository and publish the final ApiResult on their own SharedFlows. showAlertDialog
 * builds a dialog fragment and posts it for the UI to observe. All work runs in viewModelScope on
 * ioContext, which is why LiveData is updated with postValue. follow and unfollow share the job
 * field, so a later call replaces the reference held by the earlier one.
 */
package com.ixretor.whosfanglobal.search.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.search.repository.SearchRepository
import dialog.AlertDialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import result.ApiResult

class SearchResultStarViewModel(
    private val searchRepository: SearchRepository,
    private val followRepository: FollowRepository
) : BaseViewModel(searchRepository) {

    /**
     * Written from a background coroutine by StarListCollector, and a null page from the
     * repository is posted as is.
     */
    private val starList: MutableLiveData<SearchStarList> = MutableLiveData()
    /**
     * A default MutableSharedFlow has no replay or buffer, so a result emitted while no collector
     * is active is dropped.
     */
    private val followFlow = MutableSharedFlow<ApiResult<Boolean>>()
    private val unfollowFlow = MutableSharedFlow<ApiResult<Boolean>>()
    private val alertDialog: MutableLiveData<AlertDialogFragment> = MutableLiveData()

    /**
     * The casts hand out read-only views, but getStarList returns the mutable holder because
     * StarListCollector posts into it.
     */
    fun getAlertDialog() = alertDialog as LiveData<AlertDialogFragment>
    fun getFollowFlow() = followFlow as SharedFlow<ApiResult<Boolean>>
    fun getStarList() = starList
    fun getUnfollowFlow() = unfollowFlow as SharedFlow<ApiResult<Boolean>>

    fun showAlertDialog(messageId: Int) {
        val alertDialogFragment = AlertDialogBuilder()
            .setMessage(messageId)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build()
        viewModelScope.launch(ioContext) {
            alertDialog.postValue(alertDialogFragment)
        }
    }

    fun unfollow(starId: Int) {
        val starIdList = ArrayList<String>()
        // The repository takes a list of string ids, so a star id of 42 becomes ["42"].
        starIdList.add(starId.toString())
        job = viewModelScope.launch(ioContext) {
            // Progress is shown when the request starts and hidden again on failure
            unfollowFlow.emit(
                requestWithProgress { followRepository.unfollow(starIdList) }
                    .onEach {
                        // Both Success and Error close the sheet, and any other ApiResult passes
                        // through with no side effect. last() then waits for the flow to complete
                        // and emits only its final value.
                        when (it) {
                            is ApiResult.Success -> {
                                queueFlowCollector.dismissSheet()
                            }
                            is ApiResult.Error -> {
                                queueFlowCollector.dismissSheet()
                            }
                            else -> {
                            }
                        }
                    }
                    .last()
            )
        }
        job?.start()
    }

    fun follow(starId: Int) {
        val starIdList = ArrayList<String>()
        starIdList.add(starId.toString())
        job = viewModelScope.launch(ioContext) {
            // Progress is shown when the request starts and hidden again on failure
            followFlow.emit(
                requestWithProgress { followRepository.follow(starIdList) }
                    .onEach {
                        // Mirrors unfollow: the sheet closes on Success or Error, and only the
                        // last result reaches followFlow.
                        when (it) {
                            is ApiResult.Success -> {
                                queueFlowCollector.dismissSheet()
                            }
                            is ApiResult.Error -> {
                                queueFlowCollector.dismissSheet()
                            }
                            else -> {
                            }
                        }
                    }
                    .last()
            )
        }
        job?.start()
    }

    private var searchJob: Job? = null

    fun searchStar(keyword: String, offset: Int, limit: Int) {
        // A newer search cancels the previous one, so an older keyword's results never post after it.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(ioContext) {
            // Each page the repository emits is posted by StarListCollector as it arrives.
            searchRepository.searchStars(keyword, offset, limit)
                .collect(StarListCollector(this@SearchResultStarViewModel))
        }
    }

    fun setProgressVisibility(progressVisibility: Boolean) {
        viewModelScope.launch(ioContext) {
            // Launched so that callers on the main thread need not suspend while the flag is
            // emitted.
            cancelFlow.emit(progressVisibility)
        }
    }
}

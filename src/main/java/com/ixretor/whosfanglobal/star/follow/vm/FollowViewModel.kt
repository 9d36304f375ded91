/*
 * A screen model for following stars. It loads star pages and search results from StarRepository
 * into LiveData and keeps a local selection of stars keyed by id. It sends follow and unfollow
 * requests through FollowRepository. Close, add-star and loading signals go out on SharedFlows
 * that keep no replay, so only collectors active at emit time see them. Follow and unfollow run
 * the repository flow to its final value, dismiss a sheet on Success or Error, and publish that
 * value on followState.
 */
package com.ixretor.whosfanglobal.star.follow.vm

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.api.data.star.StarList
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.star.repository.StarRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult

class FollowViewModel(
    private val repository: StarRepository,
    private val followRepository: FollowRepository,
) : BaseViewModel(followRepository) {
    val starList = MutableLiveData<StarList>()

    // Search Result
    val searchResult = MutableLiveData<StarList>()

    // UI Events
    val closeEvent = MutableSharedFlow<Boolean>()

    // UI Events
    val addStarEvent = MutableSharedFlow<Boolean>()

    // Progress shown while a follow change runs
    val loading = MutableSharedFlow<Boolean>()

    // 선택된 스타 (id -> Star)
    private val selectedStars: SparseArray<Star> = SparseArray(5)


    // 팔로우 작업 상태 (UI에서 처리 필요)
    private val _followState = MutableSharedFlow<ApiResult<Boolean>>()
    /**
     * This is a read-only view of _followState. Because it has no replay, a result emitted while
     * nothing is collecting is lost.
     */
    val followState: SharedFlow<ApiResult<Boolean>>
        get() = _followState


    fun isStarSelected(star: Star?): Boolean {

        if (star == null) {
            return false
        }

        // SparseArray returns null for a missing key, so being selected depends only on the id.
        // Another Star object with the same id also counts as selected.
        return selectedStars[star.id] != null
    }

    fun onAddStarClick() {
        viewModelScope.launch(ioContext) {
            // With no replay or buffer, emit suspends until every active collector takes the
            // value. If no collector is active, the value is dropped.
            addStarEvent.emit(true)
        }
    }

    fun onCloseClick() {
        viewModelScope.launch(ioContext) {
            closeEvent.emit(true)
        }
    }

    fun getSelectedStarCount(): Int = selectedStars.size()

    fun getStarList(offset: Int, limit: Int) {
        viewModelScope.launch(ioContext) {
            repository.getStarList(offset, limit).collect {
                // postValue is used because this runs inside ioContext rather than on the main
                // thread. Each emission replaces the whole list, and posts made close together
                // collapse to the latest one.
                starList.postValue(it)
            }
        }
    }

    fun getStarListWithReco(offset: Int, limit: Int) {
        viewModelScope.launch(ioContext) {
            repository.getStarListWithReco(offset, limit).collect { starList ->
                this@FollowViewModel.starList.postValue(starList)
            }
        }
    }

    fun searchStar(keyword: String) {
        viewModelScope.launch(ioContext) {

            repository.searchStar(keyword)
                .collect {
                    searchResult.postValue(it)
                }
        }
    }

    /**
     * Putting an id that is already present replaces its entry, so the selected count grows only
     * for new ids. A null star is ignored.
     */
    fun setStarSelected(star: Star?, isSelected: Boolean) {
        if (star == null) {
            return
        }

        if (isSelected) {
            this.selectedStars.put(star.id, star)
        } else {
            this.selectedStars.delete(star.id)
        }
    }

    fun unfollow(idx: Int) {
        // The repository takes a list of ids, but here the list always holds only idx; for
        // example, 42 becomes ["42"].
        val starIds = arrayListOf<String>().apply {
            add("$idx")
        }

        // 팔로우 해지
        viewModelScope.launch(ioContext) {
            // onStart emits true again, so collectors see loading true twice for one request.
            loading.emit(true)

            val result = followRepository.unfollow(starIds)
                .onStart {
                    loading.emit(true)
                }
                .catch {
                    loading.emit(false)
                }
                .onEach {
                    // Only Success or Error dismiss the sheet; any other ApiResult passes through
                    // untouched. last() suspends until the flow completes and returns its final
                    // value.
                    when (it) {
                        is ApiResult.Success, is ApiResult.Error -> queueFlowCollector.dismissSheet()
                        else -> {}
                    }
                }
                .last()

            _followState.emit(result)
        }
    }

    fun follow(idx: Int) {

        val starIds = arrayListOf<String>().apply {
            add("$idx")
        }

        // 현재 로그인 계정의 유저 정보 가져오기
        val currentAccount = V4AccountManager.accountDto
        // Without a logged-in account that has user details, no request is made and neither
        // loading nor followState emits.
        if (currentAccount == null || currentAccount.userDetail == null) {
            return
        }

        val listJobIds = arrayListOf<String>()

        for (index in 0 until selectedStars.size()) {
            val key = selectedStars.keyAt(index)
            selectedStars[key].also {
                if (index == 0) {
                    listJobIds.add(it.id.toString())
                } else {
                    listJobIds.add(it.id.toString())
                }
            }
        }

        // The launched coroutine is kept in job. Only idx is sent in the request, as in unfollow.
        job = viewModelScope.launch(ioContext) {

            val result = followRepository.follow(starIds)
                .onStart {
                    loading.emit(true)
                }
                .catch {
                    loading.emit(false)
                }.onEach {
                    when (it) {
                        is ApiResult.Success, is ApiResult.Error -> queueFlowCollector.dismissSheet()
                        else -> {}
                    }
                }
                .last()

            _followState.emit(result)

        }
        job?.start()
    }
}

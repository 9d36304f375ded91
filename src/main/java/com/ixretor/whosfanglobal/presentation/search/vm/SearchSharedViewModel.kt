/*
 * Shares search keywords between the search activity and its fragments, keeping them apart: the
 * activity observes a LiveData, while fragments collect a StateFlow that starts as an empty
 * string.
 */
package com.ixretor.whosfanglobal.presentation.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.data.repository.QueueRepository
import com.ixretor.whosfanglobal.presentation.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SearchSharedViewModel(
    queueRepository: QueueRepository,
) : BaseViewModel(queueRepository) {

    // Activity, Fragment와 전달되는 키워드를 분리
    val searchKeywordForActivity = MutableLiveData<String>()
    /**
     * A StateFlow holds only the latest keyword and does not re-emit one equal to the current
     * value, so repeating the same search sends collectors nothing new.
     */
    val searchKeywordForFragment = MutableStateFlow("")

    fun setKeywordForActivity(keyword: String) {
        viewModelScope.launch(dispatcherIO) {
            searchKeywordForActivity.postValue(keyword)
        }
    }

    fun setKeywordForFragment(keyword: String) {
        viewModelScope.launch(dispatcherIO) {
            searchKeywordForFragment.emit(keyword)
        }
    }

}

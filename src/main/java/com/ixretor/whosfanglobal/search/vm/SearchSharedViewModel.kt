/*
 * Passes search keywords between screens: activity observers get LiveData, and fragment collectors
 * get a StateFlow that starts empty; each setter publishes inside a coroutine launched with
 * ioContext.
 */
package com.ixretor.whosfanglobal.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import queue.QueueRepository

class SearchSharedViewModel(queueRepository: QueueRepository) :
    BaseViewModel(queueRepository) {
    val activityKeyword = MutableLiveData<String>()
    /**
     * StateFlow does not re-emit a keyword equal to its current value.
     */
    val fragmentKeyword = MutableStateFlow<String>("")
    fun setKeywordForActivity(keyword: String) {
        viewModelScope.launch(ioContext) {
            activityKeyword.postValue(keyword)
        }
    }

    fun setKeywordForFragment(keyword: String) {
        viewModelScope.launch(ioContext) {
            fragmentKeyword.emit(keyword)
        }
    }
}

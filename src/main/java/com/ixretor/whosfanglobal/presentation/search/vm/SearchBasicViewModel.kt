/*
 * Loads popular hashtags for the search screen: getHashTagPopular collects the repository flow on
 * the IO dispatcher and publishes each emitted list through hashtagList.
 */
package com.ixretor.whosfanglobal.presentation.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.data.api.data.content.HashtagList
import com.ixretor.whosfanglobal.data.repository.SearchRepository
import com.ixretor.whosfanglobal.presentation.base.BaseViewModel
import kotlinx.coroutines.launch

class SearchBasicViewModel (
    private val repo: SearchRepository
) : BaseViewModel(repo) {

    val hashtagList = MutableLiveData<HashtagList>()

    /**
     * [해시태그 인기태그 조회] Get Hashtag Popular
     */
    fun getHashTagPopular() {
        viewModelScope.launch(dispatcherIO) {
            repo.getHashTagPopular().collect {
                // postValue is needed because collection runs off the main thread.
                hashtagList.postValue(it)
            }
        }
    }

}

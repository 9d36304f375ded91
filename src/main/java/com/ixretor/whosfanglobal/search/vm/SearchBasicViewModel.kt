/*
 * Fetches popular hashtags from the search repository and publishes each emitted list to observers
 * through LiveData.
 */
package com.ixretor.whosfanglobal.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.data.content.HashtagList
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.search.repository.SearchRepository
import kotlinx.coroutines.launch

class SearchBasicViewModel(private val repo : SearchRepository) : BaseViewModel(repo){
    val hashtagList = MutableLiveData<HashtagList>()
    fun fetchHashTagPopular(){
        viewModelScope.launch (ioContext){
            repo.getHashTagPopular().collect {
                // postValue works from whatever thread the launch context uses; each emitted list
                // replaces the previous value.
                hashtagList.postValue(it)
            }
        }
    }

}

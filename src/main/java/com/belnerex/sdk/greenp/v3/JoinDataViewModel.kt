/*
 * Publishes the repository's join list through read-only LiveData; fetchJoinData reads the list
 * synchronously each call.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository

class JoinDataViewModel(
    private val _repository: CsRepository
) : ViewModel() {

    private val _joinData = MutableLiveData<List<JoinData>>()
    val joinData: LiveData<List<JoinData>> = _joinData

    fun fetchJoinData() {
        _repository.getJoinListData().let { data ->
            if(_joinData.value != data) {
                _joinData.value = data
            }
        }
    }
}

/*
 * Loads the join list from the extra repository on each fetch and pushes it to observers of
 * joinData.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.JoinData
import com.belnerex.sdk.greenp.v3.model.repository.GreenpExtraRepository

internal class JoinListViewModel(private val _repository: GreenpExtraRepository) : ViewModel() {

    private val _joinData = MutableLiveData<List<JoinData>>()
    val joinData: LiveData<List<JoinData>> = _joinData

    fun fetchJoinData() {
        val newJoinData = _repository.getJoinListData()
        // The lists are compared with equals, so a new but equal list does not trigger observers.
        if (_joinData.value != newJoinData) {
            _joinData.value = newJoinData
        }
    }
}

/*
 * Reads the QnA list from the extra repository when fetchQnAData is called and exposes it as
 * qnAData.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.QnAData
import com.belnerex.sdk.greenp.v3.model.repository.GreenpExtraRepository

internal class QnAListViewModel(private val repository: GreenpExtraRepository) : ViewModel() {

    private val _qnaData = MutableLiveData<List<QnAData>>()
    val qnAData: LiveData<List<QnAData>> = _qnaData

    fun fetchQnAData() {
        val newQnAData = repository.getQnAListData()
        // Equal lists are skipped to avoid repeat callbacks; setValue needs the main thread.
        if (_qnaData.value != newQnAData) {
            _qnaData.value = newQnAData
        }
    }
}

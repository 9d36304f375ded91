/*
 * Exposes the repository's Q&A list as LiveData and publishes a fetched list only when it differs
 * by equals from the current value, so observers skip unchanged lists.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository

internal class QnAViewModel(private val repository: CsRepository) : ViewModel() {

    private val _qnaData = MutableLiveData<List<QnaData>>()
    val qnAData: LiveData<List<QnaData>> = _qnaData

    fun fetchQnAData() {
        val newData = repository.getQnAListData()
        if (_qnaData.value != newData) {
            _qnaData.value = newData
        }
    }

}

/*
 * Holds the CS-enable list read from the extra repository and republishes it through LiveData only
 * when it changes.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.CsEnableData
import com.belnerex.sdk.greenp.v3.model.repository.GreenpExtraRepository

internal class CsEnableListViewModel(private val _repository: GreenpExtraRepository) : ViewModel() {

    private val _csEnableData = MutableLiveData<List<CsEnableData>>()
    val csEnableData: LiveData<List<CsEnableData>> = _csEnableData

    fun fetchCsEnableData() {
        val newCsEnableData = _repository.getCsEnableListData()
        // The value starts as null, so the first non-null result is always published, and an equal
        // list is skipped.
        if (_csEnableData.value != newCsEnableData) {
            _csEnableData.value = newCsEnableData
        }
    }
}

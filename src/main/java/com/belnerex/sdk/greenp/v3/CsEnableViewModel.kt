/*
 * Exposes the repository's list as LiveData and loads it on demand.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository

class CsEnableViewModel(private val _repository: CsRepository) : ViewModel() {
    private val _csEnableData = MutableLiveData<List<CsEnableData>>()

    val csEnableData: LiveData<List<CsEnableData>> get() = _csEnableData

    fun fetchCsEnableData() {
        val data = _repository.getCsEnableListData()
        // Lists of data classes compare by content, so an equal list leaves the value as it is and
        // triggers no new notification.
        if (_csEnableData.value == data) return

        _csEnableData.value = data
    }
}

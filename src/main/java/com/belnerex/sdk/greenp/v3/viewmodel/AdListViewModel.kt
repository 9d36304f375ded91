/*
 * Exposes ad list data read from the repository as LiveData, and passes sort mode changes straight
 * on to the same repository.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.SortType
import com.belnerex.sdk.greenp.v3.model.repository.GreenpAdListRepository

internal class AdListViewModel(val repository: GreenpAdListRepository) : ViewModel() {

    private val _adsData = MutableLiveData<List<AdData>>()
    val adsData: LiveData<List<AdData>> = _adsData

    fun fetchAdsData() {
        val newAdsData = repository.getAdsData()
        // Publishes only when the new list is not equal to the held one, so observers are not
        // notified again for an equal list; setValue needs the main thread.
        if (_adsData.value != newAdsData) {
            _adsData.value = newAdsData
        }
    }

    fun removeSortMode() {
        repository.removeSortMode()
    }

    fun setSortMode(mode: SortType) {
        repository.setSortMode(mode)
    }
}

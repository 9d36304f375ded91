package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.entity.SortType

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.AdRepository

/**
 * ViewModel for handling and processing ad list data and sort.
 *
 */
class AdListViewModel(val repository: AdRepository) : ViewModel() {

    private val _adsData = MutableLiveData<List<AdData>?>()
    val adsData: LiveData<List<AdData>?> get() = _adsData

    /**
     * Fetches ad data from the repository and updates LiveData if it differs from the current value.
     */
    fun fetchAdsData() {
        // The list comes from the repository synchronously, so this must run on the main thread
        // because it assigns LiveData.value directly.
        repository.getAdsData().let { newAdsData ->
            if (_adsData.value != newAdsData) {
                // The value is only set when the list differs under equals, so observers are not
                // re-notified for an equal list.
                _adsData.value = newAdsData
            }
        }
    }

    fun removeSortMode() {
        repository.removeSortMode()
    }

    fun setSortMode(mode: SortType) {
        repository.setSortMode(mode)
    }
}

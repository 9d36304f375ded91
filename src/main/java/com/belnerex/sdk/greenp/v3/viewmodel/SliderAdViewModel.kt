/*
 * Fetches slide ad data from the slider repository and publishes it through slideAdData when it
 * differs from the held value.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.model.entity.SlideAdData
import com.belnerex.sdk.greenp.v3.model.repository.GreenpSliderAdRepository

internal class SliderAdViewModel(val repository: GreenpSliderAdRepository) : ViewModel() {

    private val _slideData = MutableLiveData<SlideAdData>()
    val slideAdData: LiveData<SlideAdData> = _slideData

    fun fetchSlideData() {
        val newSlideAdData = repository.getSlideData()
        // A null result while the value is still null is never set.
        if (_slideData.value != newSlideAdData) {
            _slideData.value = newSlideAdData
        }
    }
}

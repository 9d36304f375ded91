/*
 * Exposes the repository's current slide ad data to the UI as LiveData. fetchSlideData copies the
 * repository value in only when it is non-null and not equal to the current value, so observers
 * are not re-notified for unchanged data.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.model.repository.RollingAdRepository

class SlideViewModel(val repository: RollingAdRepository) : ViewModel() {
    private val _slideData = MutableLiveData<SlideAdData>()
    val slideAdData:LiveData<SlideAdData>
        get() = _slideData

    fun fetchSlideData(){
        repository.slideData?.let {
            if (it != _slideData.value){
                // Assigning value requires the main thread, so fetchSlideData must be called from
                // it.
                _slideData.value = it
            }
        }

    }

}

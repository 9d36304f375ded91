/*
 * Gives ViewModelProvider a SliderAdViewModel built on the repository passed in, and throws for
 * any other requested class.
 */
package com.belnerex.sdk.greenp.v3.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.model.repository.GreenpSliderAdRepository
import com.belnerex.sdk.greenp.v3.viewmodel.SliderAdViewModel

/**
 * ViewModel 생성을 위한 Factory
 *
 */
class SliderAdListViewModelFactory(
    private val repository: GreenpSliderAdRepository
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts SliderAdViewModel itself or any of its supertypes.
        if(modelClass.isAssignableFrom(SliderAdViewModel::class.java)) {
            return SliderAdViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Supplies ViewModelProvider with SlideViewModel instances built on the given repository. Any
 * class not assignable from SlideViewModel raises IllegalArgumentException.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.repository.RollingAdRepository

class EventViewModelFactory(
    private val repository: RollingAdRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast holds because the requested class accepts a SlideViewModel.
        return if (modelClass.isAssignableFrom(SlideViewModel::class.java)) {
            SlideViewModel(repository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}

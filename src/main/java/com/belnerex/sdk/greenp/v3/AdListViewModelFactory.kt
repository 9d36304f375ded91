/*
 * Builds AdListViewModel instances around one shared AdRepository, since that view model needs a
 * constructor argument.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.repository.AdRepository

class AdListViewModelFactory(private val adListRepository: AdRepository)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A superclass such as ViewModel also passes this check; other classes throw.
        if (modelClass.isAssignableFrom(AdListViewModel::class.java)) {
            return AdListViewModel(adListRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Supplies AdListViewModel to ViewModelProvider, passing it the repository given to this factory;
 * any other requested class is rejected.
 */
package com.belnerex.sdk.greenp.v3.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.model.repository.GreenpAdListRepository
import com.belnerex.sdk.greenp.v3.viewmodel.AdListViewModel

/**
 * ViewModel 생성을 위한 Factory
 *
 */
internal class AdListViewModelFactory(
        private val adListRepository: GreenpAdListRepository
    ): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when the requested class is AdListViewModel itself or one of its supertypes.
        if (modelClass.isAssignableFrom(AdListViewModel::class.java)) {
            return AdListViewModel(adListRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

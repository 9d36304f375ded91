/*
 * Builds the join list, QnA list and CS-enable list view models for ViewModelProvider, all sharing
 * the one GreenpExtraRepository passed in; requests for other classes throw.
 */
package com.belnerex.sdk.greenp.v3.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.model.repository.GreenpExtraRepository
import com.belnerex.sdk.greenp.v3.viewmodel.CsEnableListViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.JoinListViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.QnAListViewModel

/**
 * ViewModel 생성을 위한 Factory
 *
 */
internal class ExtraViewModelFactory(
        private val joinListRepository: GreenpExtraRepository
    ): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried in order, so a requested class that more than one check accepts is
        // served by the first, JoinListViewModel.
        if (modelClass.isAssignableFrom(JoinListViewModel::class.java)) {
            return JoinListViewModel(joinListRepository) as T
        } else if(modelClass.isAssignableFrom(QnAListViewModel::class.java)) {
            return QnAListViewModel(joinListRepository) as T
        }
        else if(modelClass.isAssignableFrom(CsEnableListViewModel::class.java)) {
            return CsEnableListViewModel(joinListRepository) as T
        }
        // Reached for any class that none of the three checks accepts.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Builds the view models that share one CsRepository: create checks the requested class against
 * each supported type and passes the repository to its constructor, throwing
 * IllegalArgumentException for any other class.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.repository.CsRepository

/**
 * 뷰모델 생성시 사용하는 팩토리 클래스
 */
class ViewModelFactory(private val joinListRepository: CsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // The unchecked cast holds because isAssignableFrom matches the listed class or its
            // supertypes.
            modelClass.isAssignableFrom(JoinDataViewModel::class.java) -> return JoinDataViewModel(
                joinListRepository
            ) as T
            modelClass.isAssignableFrom(QnAViewModel::class.java) -> return QnAViewModel(
                joinListRepository
            ) as T
            modelClass.isAssignableFrom(CsEnableViewModel::class.java) -> return CsEnableViewModel(
                joinListRepository
            ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }

    }
}

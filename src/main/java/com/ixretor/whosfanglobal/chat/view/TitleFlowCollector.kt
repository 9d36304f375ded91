package com.ixretor.whosfanglobal.chat.view

import kotlinx.coroutines.flow.filter

class TitleFlowCollector(private val fragment: MessageNativeFragment) {
    suspend fun invoke() {
        fragment.viewModel.titleFlow().filter { it.isNotEmpty() }.collect {
            fragment.title = it
        }
    }
}

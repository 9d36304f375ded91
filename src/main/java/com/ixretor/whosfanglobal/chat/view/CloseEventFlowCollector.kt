package com.ixretor.whosfanglobal.chat.view

import kotlinx.coroutines.flow.filter

class CloseEventFlowCollector(private val fragment: MessageNativeFragment) {
    suspend fun invoke() {
        // Only a true close event finishes the activity
        fragment.viewModel.closeEvents().filter { it }.collect {
            fragment.activity?.finish()
        }
    }
}

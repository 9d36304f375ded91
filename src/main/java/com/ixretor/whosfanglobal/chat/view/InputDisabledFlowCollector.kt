/*
 * Watches the fragment view model's inputDisabled flow for as long as the calling coroutine runs.
 * run wraps that flow in FilteredFlow, which puts a FilteringCollector in front of the downstream
 * collector, and the values that pass reach InputStateEmitter. The emitter changes views in the
 * fragment's binding, so run has to be called on the main thread while that binding exists.
 */
package com.ixretor.whosfanglobal.chat.view

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class InputDisabledFlowCollector(
    private val fragment: MessageNativeFragment
) {
    suspend fun run() {
        val state = fragment.viewModel.inputDisabled
        // False values are dropped, so this collector only ever moves the input toward disabled
        // and never re-enables it.
        val filtered = FilteredFlow(state)

        // collect suspends until the upstream flow completes or the coroutine is cancelled.
        filtered.collect(InputStateEmitter(fragment))
    }

    // Passes on only the true values of the upstream flow
    class FilteredFlow(
        private val upstream: kotlinx.coroutines.flow.Flow<Boolean>
    ) : kotlinx.coroutines.flow.Flow<Boolean> {
        /**
         * Each call to collect starts a new collection of the upstream flow; nothing is cached or
         * shared between collectors.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(FilteringCollector(collector))
        }

        class FilteringCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Order is kept and true values pass unchanged; false never reaches the downstream
                // collector.
                if (value) downstream.emit(value)
            }
        }
    }

    class InputStateEmitter(
        private val fragment: MessageNativeFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            updateInputState(value)
        }

        /**
         * Every call sets the same three properties to the same values, so repeated true values
         * leave the views as they already are.
         */
        private fun updateInputState(isInputDisabled: Boolean) {
            with(fragment.binding) {
                // Send button, extra menu and text focus are switched off together so none of them
                // stays usable alone.
                inputLayout.sendButton.isClickable = false
                inputLayout.extraMenu.visibility = View.GONE
                messageInput.isFocusable = false
            }
        }
    }
}

/*
 * Turns queue events into a bottom sheet on the top activity. An event with a queue key creates
 * the sheet once and shows it, later events update its waiting info, and cancelling from the sheet
 * drops it and calls onQueueCanceled. Events without a key are ignored.
 */
package com.ixretor.whosfanglobal.base

import com.ixretor.whosfanglobal.common.dialog.fragment.QueueBottomSheetFragment
import com.ixretor.whosfanglobal.global.WFApplication

import kotlinx.coroutines.flow.FlowCollector

import queue.Queue

class QueueFlowCollector : FlowCollector<Queue> {
    lateinit var onQueueCanceled: () -> Unit
        private set
    private var queueSheet: QueueBottomSheetFragment? = null

    override suspend fun emit(value: Queue) {
        val queuePosition = value.queuePosition
        val quickDialogDesc = value.quickDialogDesc

        if (value.queueKey != null) {
            if (queueSheet == null) {
                // A null position or description falls back to 0 or empty text.
                queueSheet = QueueBottomSheetFragment.newInstance(queuePosition ?: 0, quickDialogDesc ?: "")
                queueSheet?.setQueueCanceledListener {
                    // Cleared before the callback, so the next keyed event builds a fresh sheet.
                    queueSheet = null
                    onQueueCanceled()
                }
            }

            // With no top activity the event is dropped, but an already created sheet is kept for
            // the next event.
            WFApplication.getTopActivity()?.let { activity ->
                queueSheet?.let {
                    if (!it.isAdded) {
                        // The event that first shows the sheet only passes its values through
                        // newInstance; updateWaitingInfo runs only once the sheet is added.
                        it.show(activity.supportFragmentManager, null)
                    } else {
                        it.updateWaitingInfo(value)
                    }
                }
            }
        }
    }

    fun dismissSheet() {
        queueSheet?.dismiss()
        queueSheet = null
    }

    fun setOnQueueCanceledListener(foo: () -> Unit) {
        onQueueCanceled = foo
    }
}

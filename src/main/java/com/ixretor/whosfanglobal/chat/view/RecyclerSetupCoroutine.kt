/*
 * Attaches the fragment's RecyclerView to its layout manager and adapter, adds a touch handler
 * that turns short taps into closing the open panel or keyboard, and then scrolls to the bottom.
 */
package com.ixretor.whosfanglobal.chat.view

import android.os.Build
import android.view.MotionEvent
import android.view.View
import com.ixretor.whosfanglobal.vote.LinearLayoutManagerWrapper

class RecyclerSetupCoroutine(
    private val fragment: MessageNativeFragment,
    private val layoutManager: LinearLayoutManagerWrapper
) {
    suspend fun run() {
        val recyclerView = fragment.binding.recyclerView

        // Returning false leaves the event unconsumed, so the list still handles it normally.
        val touchListener = { view: View, motionEvent: MotionEvent ->
            handleQuickTap(fragment, view, motionEvent)
            false
        }

        recyclerView.setOnTouchListener(touchListener)
        recyclerView.setItemViewCacheSize(500)
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(fragment.globalLayoutListener)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = fragment.messageAdapter
        fragment.scrollToBottom()
    }

    companion object {
        // A short tap on the list closes the open panel, or else the keyboard
        private fun handleQuickTap(
            fragment: MessageNativeFragment,
            view: View,
            motionEvent: MotionEvent
        ) {
            // A finger down at 1000 ms and up at 1120 ms gives 120, which counts as quick only
            // when quickTapThreshold is above 120.
            val tapDuration = motionEvent.eventTime - motionEvent.downTime

            // Taps are ignored on devices below API 26 (Android 8.0).
            if (motionEvent.action == MotionEvent.ACTION_UP &&
                tapDuration < fragment.quickTapThreshold &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                // The panel is checked first, and if neither is open the tap does nothing.
                when {
                    fragment.isPanelOpen() -> fragment.closePanel()
                    fragment.isKeyboardOpen() -> fragment.hideKeyboard()
                }
            }
        }
    }
}

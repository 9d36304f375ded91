/*
 * Clears the message input and scrolls the list to the bottom when invoked, launching the work on
 * the main thread from a new CoroutineScope, since both steps change views.
 */
package com.ixretor.whosfanglobal.chat.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendMessageCallback(
    private val fragment: MessageNativeFragment
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main)
            .launch {
                ClearInputCoroutine(fragment).run()
            }
    }

    class ClearInputCoroutine(
        private val fragment: MessageNativeFragment
    ) {
        fun run() {
            fragment.binding.messageInput.setText("")
            fragment.scrollToBottom()
        }
    }
}

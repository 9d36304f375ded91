/*
 * Loads chat messages into the fragment. The load-more step runs on the main thread first, then
 * the view model is asked for messages along with a chain of callbacks: the first hands the
 * messages to the adapter, and the second, run by the adapter, reports the additions and
 * re-enables loading.
 */
package com.ixretor.whosfanglobal.chat.view

import com.hyphenate.chat.EMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMessagesCoroutine(
    private val fragment: MessageNativeFragment
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            ScrollCoroutine(fragment).run()
        }

        // Without an adapter the room id is null, and it is passed on as null.
        val roomId = fragment.messageAdapter?.roomId()
        fragment.viewModel.loadMessages(roomId, 50, MessagesLoadedCallback(fragment))
    }

    class MessagesLoadedCallback(
        private val fragment: MessageNativeFragment
    ) : (List<EMMessage>) -> Unit {
        override fun invoke(messages: List<EMMessage>) {
            fragment.messageAdapter?.addMessages(messages.toList(), LoadDoneCallback(fragment))
        }

        class LoadDoneCallback(
            private val fragment: MessageNativeFragment
        ) : () -> Unit {
            override fun invoke() {
                fragment.onMoreMessagesAdded()
                fragment.setCanLoadMore(true)
            }
        }
    }

    class ScrollCoroutine(
        private val fragment: MessageNativeFragment
    ) {
        fun run() {
            fragment.onLoadMoreStarted()
        }
    }
}

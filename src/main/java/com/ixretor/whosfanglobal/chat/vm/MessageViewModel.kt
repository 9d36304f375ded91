/*
 * handleBack marks every message of the current room's SDK conversation as read, skipping that
 * when there is no room or no conversation, then clears ChatRepository's current room in every
 * case.
 */
package com.ixretor.whosfanglobal.chat.vm

import androidx.lifecycle.ViewModel
import com.hyphenate.chat.EMClient
import repository.ChatRepository

/** The chat screen's activity state: leaving it leaves the room with its messages read. */
class MessageViewModel : ViewModel() {
    fun handleBack() {
        val repository = ChatRepository.getInstance()
        repository.currentChatRoom?.groupId?.let { EMClient.getInstance().chatManager().getConversation(it)?.markAllMessagesAsRead() }
        repository.currentChatRoom = null
    }
}

package com.ixretor.whosfanglobal.chat.view

import android.view.View
import com.ixretor.whosfanglobal.R
import com.hyphenate.chat.EMMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.HtmlUtils

class MessageFlowCollector(private val fragment: MessageNativeFragment) {
    suspend fun invoke() {
        fragment.viewModel.messageFlow().collect { message ->
            val nickName = HtmlUtils.toJson(message)?.optString("from")
            val text = HtmlUtils.toJson(message)?.optString("message")

            CoroutineScope(Dispatchers.Main).launch {
                if (!fragment.isChatVisible && message.type != EMMessage.Type.CUSTOM) {
                    fragment.binding.previewText.text =
                        String.format(
                            fragment.resources.getString(R.string.whook_message_preview),
                            nickName
                        )
                    fragment.binding.messageText.text = text
                    if (message.type == EMMessage.Type.IMAGE) {
                        fragment.binding.messageText.text = fragment.getString(R.string.whook_photo)
                    }
                    fragment.binding.unreadBadge.visibility = View.VISIBLE
                }
            }
            fragment.listener?.onMessageAction(message, fragment.groupId) {
                CoroutineScope(Dispatchers.Main).launch {
                    if (fragment.isChatVisible) {
                        fragment.clearUnread()
                    }
                }
            }
        }
    }
}

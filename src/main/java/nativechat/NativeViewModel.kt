/*
 * Drives one group chat screen on the chat SDK. start registers a listener that forwards incoming
 * messages of the current group into a shared flow, which also receives our own messages once the
 * SDK reports them sent. loadMessages pages older history from the local database under a lock,
 * keeping what it has shown oldest first. One-shot screen events such as close, profile and link
 * travel through shared flows the screen collects. start must run before sending, since sends need
 * its group id, and onCleared undoes its listener.
 */
package nativechat

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMError
import com.hyphenate.chat.EMMessage
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import repository.ChatRepository

/** The native chat room: the group's messages through the chat service, sending, and the screen's events. */
class NativeViewModel : ViewModel() {
    private val repository = ChatRepository.getInstance()
    private val chat get() = EMClient.getInstance().chatManager()
    /**
     * Set once by start; while it is null, sends return without doing anything and loadMessages
     * needs an explicit roomId.
     */
    var groupId: String? = null
        private set

    private val title = MutableStateFlow("")
    /**
     * tryEmit runs on SDK callback threads and cannot suspend; the 64 extra slots give it room
     * while collectors lag, and with no replay a message emitted while nothing collects is not
     * kept.
     */
    private val messages = MutableSharedFlow<EMMessage>(extraBufferCapacity = 64)
    private val closes = MutableSharedFlow<Boolean>()
    private val touches = MutableSharedFlow<Boolean>()
    val userProfileEvent = MutableSharedFlow<UserFriend>()
    val linkEvent = MutableSharedFlow<String>()
    val inputDisabled = MutableStateFlow(false)

    private val listener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) {
            // The SDK delivers messages of every conversation; only those addressed to this room's
            // group pass.
            messages.filter { it.to == groupId }.forEach { this@NativeViewModel.messages.tryEmit(it) }
        }
    }

    fun titleFlow(): Flow<String> = title
    fun messageFlow(): Flow<EMMessage> = messages
    fun closeEvents(): Flow<Boolean> = closes
    fun outsideTouches() = touches

    /** Opens the room: listens to its group and takes its title from the room detail. */
    fun start(groupId: String, roomIdx: String) {
        // A second start is ignored, so the group stays the first one given.
        if (this.groupId != null) return
        this.groupId = groupId
        chat.addMessageListener(listener)
        // Shows the cached room name at once; the loaded title below replaces it when one exists.
        title.value = repository.currentChatRoom?.name ?: ""
        viewModelScope.launch(Dispatchers.IO) {
            // A missing room, user or title leaves the first title in place.
            repository.loadRoomInfo(roomIdx, groupId)?.users?.firstOrNull()?.title?.let { title.value = it }
        }
    }

    /** Up to count messages before the oldest one shown, oldest first. */
    fun loadMessages(roomId: String?, count: Int, callback: (List<EMMessage>) -> Unit) {
        // With neither id set the call returns and the callback never runs.
        val id = roomId ?: groupId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Serialises pages so two loads cannot read the same oldest id and fetch the same page
            // twice.
            loadLock.withLock {
                // Null on the first load, so the first page is asked with no start message id.
                val oldest = shown.firstOrNull()?.msgId
                val page = chat.getConversation(id)?.loadMoreMsgFromDB(oldest, count).orEmpty()
                // Prepending keeps shown oldest first: after two pages of 20 it holds 40, and its
                // head, the oldest, anchors the next page.
                shown.addAll(0, page)
                withContext(Dispatchers.Main) { callback(page) }
            }
        }
    }

    private val shown = ArrayList<EMMessage>()
    private val loadLock = Mutex()

    fun sendText(text: String, sent: () -> Unit) { send(EMMessage.createTextSendMessage(text, groupId ?: return), sent) }

    fun sendImage(uri: Uri, sent: () -> Unit) { send(EMMessage.createImageSendMessage(uri.toString(), true, groupId ?: return), sent) }

    private fun send(message: EMMessage, sent: () -> Unit) {
        message.chatType = EMMessage.ChatType.GroupChat
        // The nickname travels as a message attribute, which showProfile reads back on the
        // receiving side.
        V4AccountManager.accountDto?.userDetail?.nickname?.let { message.setAttribute("nickname", it) }
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                messages.tryEmit(message)
                sent()
            }

            override fun onError(code: Int, error: String?) {
                // A send to a group the user has not joined disables input; any other error is
                // ignored, and sent runs only on success.
                if (code == EMError.GROUP_NOT_JOINED) inputDisabled.value = true
            }
        })
        chat.sendMessage(message)
    }

    /** The message is read once the list shows it. */
    fun onMessageAction(message: EMMessage, groupId: String?, done: () -> Unit) {
        // Marks the whole conversation read, whatever message triggered it; done runs even when
        // groupId is null.
        groupId?.let { chat.getConversation(it).markAllMessagesAsRead() }
        done()
    }

    fun showProfile(message: EMMessage) = viewModelScope.launch {
        // Falls back to the sender id when the sender set no nickname attribute.
        userProfileEvent.emit(UserFriend(message.from ?: "", message.getStringAttribute("nickname", message.from)))
    }

    fun openLink(url: String) = viewModelScope.launch { linkEvent.emit(url) }

    fun close() = viewModelScope.launch { closes.emit(true) }

    override fun onCleared() {
        // Pairs with start; the listener refers to this view model, so left registered it would
        // stay reachable from the chat client.
        chat.removeMessageListener(listener)
    }
}

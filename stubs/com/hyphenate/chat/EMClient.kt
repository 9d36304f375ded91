// Stands in for the hosted chat SDK com.hyphenate.chat (Agora Chat / hyphenate-chat; the registry does not serve it).
// Only the members the app calls. The service is kept in memory in this process: each EMClient is one device
// (getInstance() is this app's; a second EMClient() is another user's device on this machine). A message sent to a
// group is stored in every member's conversation and handed to the listeners of the other members' devices, on the
// SDK's own thread, as the hosted service does.
package com.hyphenate.chat

import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class EMClient {
    @Volatile var currentUser: String? = null
        private set
    private val chat = EMChatManager(this)
    private val groups = EMGroupManager(this)

    init { devices.add(this) }

    /**
     * Any non-empty user name and password log in here, while the hosted SDK checks them with its
     * server and reports a refused login through onError.
     */
    fun login(userName: String, password: String, callback: EMCallBack) = sdkThread.execute {
        if (userName.isEmpty() || password.isEmpty()) callback.onError(EMError.INVALID_PARAM, "empty user or token")
        else { currentUser = userName; callback.onSuccess() }
    }

    /**
     * unbindToken is ignored here, while the hosted SDK, when it is true, also unbinds this
     * device's push token from the account.
     */
    fun logout(unbindToken: Boolean) { currentUser = null }
    /**
     * True only while this process holds a login, while the hosted SDK also counts a login kept
     * from an earlier run of the app.
     */
    fun isLoggedInBefore() = currentUser != null
    fun chatManager() = chat
    fun groupManager() = groups

    companion object {
        private val devices = CopyOnWriteArrayList<EMClient>()
        private val members = HashMap<String, MutableSet<String>>()
        private val announcements = HashMap<String, String>()
        internal val sdkThread = Executors.newSingleThreadExecutor { Thread(it, "em-sdk").apply { isDaemon = true } }
        private val device by lazy { EMClient() }

        @JvmStatic fun getInstance() = device

        internal fun membersOf(group: String) = synchronized(members) { members.getOrPut(group) { LinkedHashSet() } }
        internal fun announcement(group: String) = synchronized(announcements) { announcements[group] ?: "" }
        internal fun setAnnouncement(group: String, text: String) = synchronized(announcements) { announcements[group] = text }

        /** Files the message with every receiving device and tells their listeners. */
        internal fun deliver(from: EMClient, message: EMMessage) {
            val to = if (message.chatType == EMMessage.ChatType.GroupChat) synchronized(members) { membersOf(message.to).toSet() } else setOf(message.to)
            for (device in devices) {
                val user = device.currentUser ?: continue
                if (device === from || user == message.from || user !in to) continue
                val conversationId = if (message.chatType == EMMessage.ChatType.GroupChat) message.to else message.from!!
                device.chat.getConversation(conversationId).add(message)
                device.chat.listeners.forEach { it.onMessageReceived(listOf(message)) }
            }
        }
    }
}

object EMError {
    const val GENERAL_ERROR = 1
    const val INVALID_PARAM = 101
    const val USER_NOT_LOGIN = 201
    const val GROUP_NOT_JOINED = 602
}

class EMChatManager internal constructor(private val client: EMClient) {
    internal val listeners = CopyOnWriteArrayList<EMMessageListener>()
    private val conversations = HashMap<String, EMConversation>()

    fun addMessageListener(listener: EMMessageListener) { listeners.add(listener) }
    fun removeMessageListener(listener: EMMessageListener) { listeners.remove(listener) }

    @Synchronized fun getConversation(id: String): EMConversation = conversations.getOrPut(id) { EMConversation(id) }

    /** Sends on the SDK thread; the message's status callback tells the outcome. */
    fun sendMessage(message: EMMessage) = EMClient.sdkThread.execute {
        val me = client.currentUser
        val callback = message.statusCallback
        when {
            me == null -> callback?.onError(EMError.USER_NOT_LOGIN, "not logged in")
            message.chatType == EMMessage.ChatType.GroupChat && me !in EMClient.membersOf(message.to) ->
                callback?.onError(EMError.GROUP_NOT_JOINED, "not a member of the group")
            else -> {
                message.from = me
                message.msgTime = System.currentTimeMillis()
                getConversation(message.to).add(message)
                EMClient.deliver(client, message)
                callback?.onSuccess()
            }
        }
    }
}

class EMGroupManager internal constructor(private val client: EMClient) {
    /**
     * Any group id is accepted here, and its member set is made on first use. Failures throw
     * IllegalStateException here, where the hosted SDK throws HyphenateException.
     */
    fun joinGroup(groupId: String) {
        val me = client.currentUser ?: throw IllegalStateException("not logged in")
        synchronized(EMClient.membersOf(groupId)) { EMClient.membersOf(groupId).add(me) }
    }

    fun leaveGroup(groupId: String) {
        synchronized(EMClient.membersOf(groupId)) { EMClient.membersOf(groupId).remove(client.currentUser) }
    }

    fun fetchGroupAnnouncement(groupId: String): String = EMClient.announcement(groupId)

    fun updateGroupAnnouncement(groupId: String, announcement: String) {
        if (client.currentUser !in EMClient.membersOf(groupId)) throw IllegalStateException("not a member of the group")
        EMClient.setAnnouncement(groupId, announcement)
    }
}

class EMConversation internal constructor(private val id: String) {
    private val messages = ArrayList<EMMessage>()
    private var unread = 0

    fun conversationId() = id
    @Synchronized internal fun add(message: EMMessage) { messages.add(message); unread++ }
    @Synchronized fun getAllMessages(): List<EMMessage> = ArrayList(messages)
    @Synchronized fun getUnreadMsgCount() = unread
    @Synchronized fun markAllMessagesAsRead() { unread = 0 }

    /** Up to pageSize messages older than startMsgId (the newest ones when it is null or empty), oldest first. */
    @Synchronized fun loadMoreMsgFromDB(startMsgId: String?, pageSize: Int): List<EMMessage> {
        val end = if (startMsgId.isNullOrEmpty()) messages.size else messages.indexOfFirst { it.msgId == startMsgId }.coerceAtLeast(0)
        return ArrayList(messages.subList((end - pageSize).coerceAtLeast(0), end))
    }
}

abstract class EMMessageBody

class EMTextMessageBody(val message: String) : EMMessageBody()

class EMImageMessageBody(val localUri: String?) : EMMessageBody() {
    var remoteUrl: String? = null
}

class EMMessage private constructor(val type: Type, val body: EMMessageBody, var to: String) {
    enum class Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM }
    enum class ChatType { Chat, GroupChat, ChatRoom }

    val msgId: String = java.util.UUID.randomUUID().toString()
    var from: String? = null
        internal set
    var msgTime: Long = 0
        internal set
    var chatType = ChatType.Chat
    internal var statusCallback: EMCallBack? = null
    private val attributes = HashMap<String, String>()

    fun setMessageStatusCallback(callback: EMCallBack) { statusCallback = callback }
    fun setAttribute(key: String, value: String) { attributes[key] = value }
    fun getStringAttribute(key: String, defaultValue: String?): String? = attributes[key] ?: defaultValue

    companion object {
        @JvmStatic fun createTextSendMessage(content: String, to: String) = EMMessage(Type.TXT, EMTextMessageBody(content), to)

        /** The hosted service gives the uploaded image a remote address; here it is the local file's. */
        @JvmStatic fun createImageSendMessage(localUri: String, sendOriginal: Boolean, to: String) =
            EMMessage(Type.IMAGE, EMImageMessageBody(localUri).apply { remoteUrl = localUri }, to)
    }
}

/*
 * Keeps the chat data for the whole process. It logs in to EMClient with an account from the app
 * server, loads and joins rooms through V4AgoraChatApi, and caches them in rooms. Room changes go
 * out on two buffered shared flows, friend-action messages on answerFlow and the last search text
 * on queryFlow. Friends live in the UserFriend table; each read of FriendManager.friends rewrites
 * that table from the server, so the friend actions read it afterwards to refresh it. Server
 * failures become null results, except a failed group join after a plain success.
 */
package repository

import agora.FriendDTO
import android.util.Log
import chatmodel.ChatRoomItem
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.ixretor.whosfanglobal.api.apiv4.chat.V4AgoraChatApi
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.api.apiv4.chat.model.NoticeModel
import com.ixretor.whosfanglobal.api.apiv4.user.UserDetail
import com.ixretor.whosfanglobal.chat.database.IxretorDataBase
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.global.WFApplication
import friend.FriendRequestState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.ServiceLocator
import response.ApiResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The chat's data: my rooms and the room I am in (app server), the chat service's login, my friends (app server,
 * kept in the Room table UserFriend) and friend requests. One instance per process.
 */
class ChatRepository private constructor() {
    /** The room detail: its members and its notice (the chat group's announcement). */
    class RoomInfo(@SerializedName("users") val users: List<RoomUser>?, var notice: NoticeModel?)
    class RoomUser(@SerializedName("userIdx") val userIdx: String?, @SerializedName("nickname") val nickname: String?,
                   @SerializedName("role") val role: String?, @SerializedName("title") val title: String?)
    /** What the server said to a join: its code and the room. */
    class FriendResult(val message: String)
    /**
     * isSuccess and code are the server's even when the join failed; room is its data, possibly
     * null.
     */
    class JoinResult(val isSuccess: Boolean, val code: String?, val room: Any?)

    private val api get() = ServiceLocator.getService(V4AgoraChatApi::class.java)
    private val dao get() = IxretorDataBase.getDatabase(WFApplication.context!!)!!.getUserFriendDao()

    // Buffered: the repository tells its screens without waiting for them.
    private val roomListFlow = MutableSharedFlow<List<ChatRoomItem>>(extraBufferCapacity = 16)
    /**
     * tryEmit never suspends: with no collector, or with 16 values already waiting for a slow one,
     * the value is dropped.
     */
    private val roomFlow = MutableSharedFlow<ChatRoomItem>(extraBufferCapacity = 16)
    /**
     * The last room list from loadRooms, amended by joinRoom; null until one of them succeeds.
     */
    private var rooms: List<ChatRoomItem>? = null

    /** The room being joined or shown; invites go to it. */
    var currentChatRoom: ChatRoomDTO? = null
    var roomInfo: RoomInfo? = null
        private set

    /** The last friend search, and the server's messages of the friend actions. */
    val queryFlow = MutableStateFlow("")
    private val answerFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val emptyStateFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 16)

    val isLoggedIn: Boolean get() = EMClient.getInstance().isLoggedInBefore()

    fun chatRoomListFlow(): Flow<List<ChatRoomItem>> = roomListFlow
    fun chatRoomFlow(): Flow<ChatRoomItem> = roomFlow
    fun searchQueryFlow(): Flow<String> = answerFlow
    fun dataSource() = this
    fun cachedRooms() = rooms
    fun pendingJoinRoom() = currentChatRoom
    fun notifyLoginRequired() = Log.i(TAG, "chat service login needed")

    private fun <T> ApiResponse<T>?.okData(): T? = if (this?.isSuccess == true) data else null

    /** My rooms, each with the time of its last message; the chat service login comes first. */
    suspend fun loadRooms(): List<ChatRoomItem>? = (isLoggedIn || login()).let { runCatching { api.getCurrentUserChatRoomList().body().okData() }.getOrNull()
        ?.map { dto ->
            val last = dto.groupId?.let { EMClient.getInstance().chatManager().getConversation(it)?.getAllMessages()?.lastOrNull() }
            // When not logged in, login runs first, but its result doesn't stop the request. A
            // room's time is the msgTime of the last local message in its group conversation, or 0
            // when there is no groupId, conversation or message. On failure rooms keeps its old
            // value.
            ChatRoomItem(dto, dto.name, last?.msgTime ?: 0L)
        }?.also { rooms = it } }

    /** Joins on the server; a member (100, or 581 for one already in) also joins the room's chat group. */
    suspend fun joinRoom(dto: ChatRoomDTO): JoinResult? {
        // A thrown call or an empty body gives null and changes no state.
        val body = runCatching { api.joinChatRoom(dto).body() }.getOrNull() ?: return null
        val room = body.data
        // Code 581 is handled like success, except that a failed group join is then ignored; after
        // any other success, a failed join is rethrown out of joinRoom.
        if (body.isSuccess || body.code == "581") {
            (room?.groupId ?: dto.groupId)?.let {
                runCatching { EMClient.getInstance().groupManager().joinGroup(it) }.onFailure { e -> if (body.code != "581") throw e }
            }
            currentChatRoom = room ?: dto
            val item = ChatRoomItem(currentChatRoom, currentChatRoom?.name, System.currentTimeMillis())
            // Drops any cached room with the same roomIdx and appends the joined one, so it ends
            // up last: [A, B] becomes [B, A] after joining A again.
            rooms = (rooms.orEmpty().filter { it.dto?.roomIdx != item.dto?.roomIdx }) + item
            roomFlow.tryEmit(item)
            roomListFlow.tryEmit(rooms!!)
        }
        // Returned for failed joins too, with isSuccess false and the server's code.
        return JoinResult(body.isSuccess, body.code, room)
    }

    /** Logs in to the chat service with the account the app server gives; tells the callback whether it worked. */
    fun requestLogin(callback: (Boolean) -> Unit) {
        // A new IO scope is made per call, so callback runs on a background thread, not the main
        // one.
        CoroutineScope(Dispatchers.IO).launch { callback(login()) }
    }

    private suspend fun login(): Boolean {
        // Needs the data as a map with userId and token; anything else returns false without
        // calling the chat client.
        val data = runCatching { api.joinAgoraUser().body().okData() as? Map<*, *> }.getOrNull()
        val user = data?.get("userId")?.toString()
        val token = data?.get("token")?.toString()
        if (user == null || token == null) return false
        // Turns the client's callback into a suspend result; the error code and text are dropped.
        return suspendCoroutine { done ->
            EMClient.getInstance().login(user, token, object : EMCallBack {
                override fun onSuccess() = done.resume(true)
                override fun onError(code: Int, error: String?) = done.resume(false)
            })
        }
    }

    /** The members of the room from the server and its notice from the chat group. */
    suspend fun loadRoomInfo(roomIdx: String, groupId: String): RoomInfo? {
        val data = runCatching { api.getChatRoomDetail(roomIdx).body().okData() }.getOrNull() ?: return null
        val gson = Gson()
        // A Gson tree round trip turns the generic response data into RoomInfo, reading users
        // through its SerializedName keys.
        val info = gson.fromJson(gson.toJsonTree(data), RoomInfo::class.java)
        val text = EMClient.getInstance().groupManager().fetchGroupAnnouncement(groupId)
        // The announcement holds the notice as JSON, as saveNotice writes it; an empty
        // announcement means no notice.
        info.notice = if (text.isEmpty()) null else gson.fromJson(text, NoticeModel::class.java)
        roomInfo = info
        return info
    }

    /** Saves the room's notice as the chat group's announcement. */
    fun saveNotice(groupId: String, notice: NoticeModel) {
        // Stored as Gson JSON so loadRoomInfo can parse it back; the cached roomInfo changes only
        // if one was loaded.
        EMClient.getInstance().groupManager().updateGroupAnnouncement(groupId, Gson().toJson(notice))
        roomInfo?.notice = notice
    }

    suspend fun sendInviteMessages(list: List<ChatRoomDTO>) {
        runCatching { api.inviteFriends(list) }.onFailure { Log.w(TAG, "invite failed", it) }
    }

    /**
     * Searches only the local table, as friends last refilled it, and publishes the text on
     * queryFlow; a StateFlow skips a value equal to the current one.
     */
    fun searchFriends(text: String): List<UserFriend> = dao.search(text).also { queryFlow.value = text }

    private fun UserDetail.toFriend(state: FriendRequestState? = null) =
        UserFriend(userIdx ?: "", nickname, profileUrl).apply { setFriendStatus(state) }

    /** My friends: reloaded from the server into the table, or the table's rows when the server can't answer. */
    inner class FriendManager {
        val friends: List<UserFriend>?
            get() = runBlocking {
                // Each read blocks on a server call. A good answer wipes and refills the table, so
                // an empty list clears it, while a failure leaves the old rows.
                runCatching { api.getMyAllFriends().body().okData() }.getOrNull()?.let { list ->
                    dao.deleteAll()
                    dao.insertAll(list.map { it.toFriend() })
                }
                dao.getAll()
            }

        fun isFriend(userIdx: String) = dao.find(userIdx) != null
    }

    val friendManager = FriendManager()

    inner class RedLightStore {
        suspend fun receivedFriendList() = runCatching { api.getFriendReceivedList().body().okData() }.getOrNull()
            ?.map { it.toFriend(FriendRequestState.RECEIVED) }

        suspend fun requestFriendList() = runCatching { api.getFriendRequestList().body().okData() }.getOrNull()
            ?.map { it.toFriend(FriendRequestState.REQUESTED) }
    }

    val redLightStore = RedLightStore()

    /** Asks to befriend a user, or ends the friendship; the friends table follows. */
    suspend fun toggleFriend(friend: UserFriend): FriendResult? {
        val dto = FriendDTO(friend.getUserIdx())
        val result = runCatching {
            // The local table decides which call goes out: a row there means delete, no row means
            // a new request.
            if (friendManager.isFriend(friend.getUserIdx())) api.deleteFriend(dto).body() else api.requestFriend(dto).body()
        }.getOrNull()
        // Read only for its side effect of refreshing the table from the server.
        friendManager.friends
        return result?.let { FriendResult(it.message ?: "") }
    }

    /** Accepts a request that reached me, or withdraws one I sent; the server's message goes to queryFlow. */
    suspend fun answerRequest(friend: UserFriend) {
        val dto = FriendDTO(friend.getUserIdx())
        val result = runCatching {
            // Only a RECEIVED request is accepted; any other state, null included, withdraws the
            // request.
            if (friend.getFriendStatus() == FriendRequestState.RECEIVED) api.addFriend(dto).body() else api.deleteFriendRequest(dto).body()
        }.getOrNull()
        friendManager.friends
        result?.message?.let { answerFlow.tryEmit(it) }
    }

    companion object {
        private const val TAG = "ChatRepository"
        private val repository by lazy { ChatRepository() }

        @JvmStatic
        fun getInstance() = repository
    }
}

/*
 * Feeds a WebView chat room page by turning room lists and single rooms into JavaScript call
 * strings and sending them through webViewFlow with WebViewBridge. Rooms come from two repository
 * flows subscribed in init, and from loadJoinedWhookList when the page asks. joinGroup sends a
 * join request: it drops repeated taps, asks for login when no rooms are cached and the user is
 * logged out, and on the response either requests a message screen through messageFlow or sends a
 * ban alert. loadingState and errorTitleFlow are the other outputs that observers read.
 */
package com.ixretor.whosfanglobal.chat.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chatmodel.ChatRoomItem
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.webview.WebViewBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import repository.ChatRepository
import util.HtmlUtils
import java.util.Locale

class JoinedWhookListViewModel : ViewModel() {
    /**
     * Each constant holds a "javascript:"-prefixed function name, and toJs builds a full call
     * string from it.
     */
    enum class WebJsCommand(private val functionName: String) {
        SetCurrentUserChatRoomList("javascript:setCurrentUserChatRoomList"),

        SetCurrentUserChatRoom("javascript:setCurrentUserChatRoom"),
        ShowBanAlert("javascript:showBanAlert");

        /**
         * A null param gives a bare call such as "javascript:showBanAlert()". JSONObject and
         * JSONArray use their own toString, and any other value is serialized with Gson. The text
         * is then escaped and wrapped in single quotes, so the page function gets one string
         * argument and must parse it itself.
         */
        fun toJs(param: Any? = null): String {
            return when (param) {
                null -> "$functionName()"
                is JSONObject, is JSONArray -> "$functionName('${jsStringContent(param.toString())}')"
                else -> "$functionName('${jsStringContent(Gson().toJson(param))}')"
            }
        }

        /**
         * Keeps the JSON inside one single-quoted JS literal: quotes, backslashes, CR/LF and
         * U+2028/U+2029 would otherwise end or break it. '%', '<' and '>' are written as hex
         * escapes. Example: {"a":"it's"} becomes {\"a\":\"it\'s\"}.
         */
        private fun jsStringContent(value: String): String {
            val sb = StringBuilder(value.length + 16)
            for (c in value) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '%' -> sb.append("\\x25")
                    '<' -> sb.append("\\x3c")
                    '>' -> sb.append("\\x3e")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }
    }

    /**
     * Time in ms of the last joinGroup tap that got past the repeat check; 0 until then.
     */
    private var lastClickTime = 0L

    // 로그인 콜백: 로그인 성공 시 -> joinGroup 재시도
    private val loginCallback: (Boolean) -> Unit = { isLoggedIn ->
        if (isLoggedIn) {
            // After a successful login, retries the join with the room the repository returns as
            // pending. With no pending room, or a failed login, it only clears the loading flag
            // that joinGroup set.
            val dto = repository.pendingJoinRoom()
            if (dto != null) {
                joinGroup(dto)
            } else {
                loadingState.postValue(false)
            }
        } else {
            loadingState.postValue(false)
        }
    }

    /**
     * The lambda above reads this only when it is invoked, so declaring it afterwards does not
     * matter.
     */
    private val repository: ChatRepository = ChatRepository.getInstance()

    // WebView 메시지 Flow
    val webViewFlow = MutableSharedFlow<String>()

    // 오류 타이틀
    val errorTitleFlow = MutableSharedFlow<String>()

    // Fragment 열기 요청 Flow
    val messageFlow = MutableSharedFlow<HashMap<String, String>>()

    // 로딩 상태
    val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Both collectors run in viewModelScope and are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // 구독 시작
            launch {
                // Empty lists are dropped here, so this path never sends an emptied list to the
                // page.
                repository.chatRoomListFlow()
                    .filter { it.isNotEmpty() }
                    .collect { list: List<ChatRoomItem> ->
                        WebViewBridge.send(
                            WebJsCommand.SetCurrentUserChatRoomList.toJs(list),
                            webViewFlow
                        )
                    }
            }
            launch {
                // Every emitted room is sent, with no filtering.
                repository.chatRoomFlow()
                    .collect {
                        WebViewBridge.send(WebJsCommand.SetCurrentUserChatRoom.toJs(it), webViewFlow)
                    }
            }
        }
    }

    private fun showBanAlert(code: String, timeOffset: String?) {
        // Produces {"code":…,"timeOffset":…}, and the timeOffset key is left out when it is null.
        val data = JSONObject().apply {
            put("code", code)
            timeOffset?.let { put("timeOffset", it) }
        }
        WebViewBridge.send(
            WebJsCommand.ShowBanAlert.toJs(data),
            webViewFlow
        )
    }

    /**
     * Returns with nothing sent when there is no account. Otherwise it loads rooms, HTML-decodes
     * their texts in place, keeps the rooms that match type, sorts them by sort, and sends the
     * list.
     */
    fun loadJoinedWhookList(type: String = "ALL", sort: String = "BASIC") {
        val user = V4AccountManager.accountDto
        if (user == null) {
            return
        }
        // This is a new scope, not viewModelScope, so clearing the ViewModel does not cancel the
        // load.
        CoroutineScope(Dispatchers.IO).launch {
            val rooms = repository.dataSource().loadRooms()
            if (rooms != null) {
                rooms.forEach {
                    val dto = it.dto

                    dto?.name = dto?.name?.let { item -> HtmlUtils.decode(item) }
                    dto?.description =
                        dto?.description?.let { desc: String -> HtmlUtils.decode(desc) }

                    it.displayName = it.displayName?.let { item -> HtmlUtils.decode(item) }
                }

                // "ALL" keeps every room, "MASTER" keeps rooms whose role is "ADMIN", and "MEMBER"
                // keeps all others, including a null role. An unknown type sends nothing.
                val result = when (type) {
                    "ALL" -> sortByType(sort, rooms)
                    "MASTER" -> {
                        val filter = rooms.filter {
                            it.dto?.role == "ADMIN"
                        }
                        // An empty subset skips sorting and is sent as an empty array.
                        if (filter.isNotEmpty()) {
                            sortByType(sort, filter)
                        } else {
                            filter
                        }
                    }

                    "MEMBER" -> {
                        val filter = rooms.filter {
                            it.dto?.role != "ADMIN"
                        }
                        if (filter.isNotEmpty()) {
                            sortByType(sort, filter)
                        } else {
                            filter
                        }
                    }

                    else -> {
                        return@launch
                    }
                }
                // Null only comes from an unknown sort key, and then nothing is sent.
                if (result == null) {
                    return@launch
                }
                WebViewBridge.send(
                    WebJsCommand.SetCurrentUserChatRoomList.toJs(result),
                    webViewFlow
                )
                return@launch
            }
            // Reached only when loadRooms returned null, and it sends a call with no argument.
            WebViewBridge.send(
                WebJsCommand.SetCurrentUserChatRoomList.toJs(),
                webViewFlow
            )
        }
    }

    fun joinGroup(chatRoomDTO: ChatRoomDTO) {
        val current = System.currentTimeMillis()

        // A tap within 300 ms of the last accepted one is ignored: if the last tap was at 1000, a
        // tap at 1250 is dropped and one at 1301 goes on. The time is stored only after the login
        // branch, so taps that lead to a login request do not update it.
        when (current - lastClickTime <= 300) {
            true -> return
            false -> {
                val cachedRooms = repository.cachedRooms()
                // Login is requested only when no rooms are cached and the user is logged out.
                // loginCallback later calls joinGroup again with the pending room.
                if (cachedRooms.isNullOrEmpty()) {
                    if (!repository.isLoggedIn) {
                        CoroutineScope(Dispatchers.IO).launch {
                            // postValue may be called off the main thread, and observers get the
                            // value on the main thread.
                            loadingState.postValue(true)
                        }

                        repository.requestLogin(loginCallback)
                        repository.notifyLoginRequired()
                        return
                    }
                }
            }
        }

        lastClickTime = current

        // 플랫폼 설정
        chatRoomDTO.platform = "AOS"
        // For example, a "ko" locale gives "KO"; with Locale.ROOT the result does not depend on
        // the device locale.
        chatRoomDTO.language = Locale.getDefault().language.uppercase(Locale.ROOT)

        // Reached when rooms are cached but the user is logged out, and it reports an error title
        // instead of asking for login.
        if (!repository.isLoggedIn) {
            // 로그인 필요
            CoroutineScope(Dispatchers.IO).launch {
                // The !! throws if WFApplication.context is null.
                errorTitleFlow.emit(
                    WFApplication.context!!.resources.getString(R.string.user_sync_error_title)
                )
            }
            return
        }

        // 입장 요청 수행
        CoroutineScope(Dispatchers.IO).launch {
            val apiResult = repository.dataSource().joinRoom(chatRoomDTO)
            // A null result leaves loadingState as it was.
            if (apiResult != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    loadingState.postValue(false)
                }
                if (apiResult.isSuccess) {
                    // join 성공 -> Fragment 열기
                    openMsgFragment(chatRoomDTO.groupId, chatRoomDTO.roomIdx)
                } else {
                    val code = apiResult.code
                    if (code != null) {
                        // toInt throws on a non-numeric code, which ends this coroutine.
                        val parsedCode = code.toInt()
                        when (parsedCode) {
                            // 580 and any unlisted code show a ban alert with only the code, 581
                            // opens the message screen as a success does, and 582 sends the
                            // returned room's role as timeOffset.
                            580 -> {
                                showBanAlert(parsedCode.toString(), null)
                            }

                            581 -> {
                                // Fragment 열기
                                openMsgFragment(chatRoomDTO.groupId, chatRoomDTO.roomIdx)
                            }

                            582 -> {
                                // The cast throws if room is a non-null value of another type.
                                val room = apiResult.room as ChatRoomDTO?
                                showBanAlert(parsedCode.toString(), room?.role)
                            }

                            else -> {
                                showBanAlert(parsedCode.toString(), null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only non-null ids are put in the map, so two nulls send an empty map. If nothing is
     * collecting messageFlow when emit runs, the map is lost.
     */
    private fun openMsgFragment(groupId: String?, roomIdx: String?) {
        val param = HashMap<String, String>()
        groupId?.let { param["groupId"] = it }
        roomIdx?.let { param["roomIdx"] = it }
        CoroutineScope(Dispatchers.IO).launch {
            messageFlow.emit(param)
        }
    }

    /**
     * Returns null for an unknown key, and callers then send nothing.
     */
    private fun sortByType(sort: String, rooms: List<ChatRoomItem>?): List<ChatRoomItem>? {
        return when (sort) {
            "NEW" -> sortNew(rooms)
            "OLD" -> sortOld(rooms)
            "BASIC" -> sortBasic(rooms)
            "POPULAR" -> sortPopular(rooms)
            else -> null
        }
    }

    private fun sortNew(rooms: List<ChatRoomItem>?): List<ChatRoomItem> {
        // Callers always pass a non-null list. sortedWith is stable, so rooms that tie keep their
        // loaded order.
        return rooms!!.sortedWith(CreatedDescComparator())
    }

    /** OLD: 오래된 순으로 방을 정렬 */
    private fun sortOld(rooms: List<ChatRoomItem>?): List<ChatRoomItem> {
        return rooms!!.sortedWith(CreatedAscComparator())
    }

    /** 기본 정렬 (timestamp desc) */
    private fun sortBasic(rooms: List<ChatRoomItem>?): List<ChatRoomItem> {
        return rooms!!.sortedWith(BasicOrderComparator())
    }

    /** memberCount desc */
    private fun sortPopular(rooms: List<ChatRoomItem>?): List<ChatRoomItem> {
        return rooms!!.sortedWith(MemberCountComparator())
    }

    // 1) NEW
    private class CreatedDescComparator : Comparator<ChatRoomItem?> {
        override fun compare(o1: ChatRoomItem?, o2: ChatRoomItem?): Int {
            // compareValues puts null before non-null, and the swapped arguments make the order
            // descending, so rooms with a null createdAt go last here and first in OLD.
            return compareValues(o2!!.dto?.createdAt, o1!!.dto?.createdAt)
        }
    }

    // 2) OLD
    private class CreatedAscComparator : Comparator<ChatRoomItem?> {
        override fun compare(o1: ChatRoomItem?, o2: ChatRoomItem?): Int {
            return compareValues(o1!!.dto?.createdAt, o2!!.dto?.createdAt)
        }
    }

    // 3) BASIC
    private class BasicOrderComparator : Comparator<ChatRoomItem?> {
        override fun compare(o1: ChatRoomItem?, o2: ChatRoomItem?): Int {
            // Newest timestamp first.
            return compareValues(o2!!.timestamp, o1!!.timestamp)
        }
    }

    // 4) POPULAR
    private class MemberCountComparator : Comparator<ChatRoomItem?> {
        override fun compare(o1: ChatRoomItem?, o2: ChatRoomItem?): Int {
            // Largest memberCount first, and null counts go last.
            return compareValues(o2!!.dto?.memberCount, o1!!.dto?.memberCount)
        }
    }
}

/*
 * Bridge object exposed to the chat WebView. The page calls its @JavascriptInterface methods,
 * which WebView runs on its own thread, not the main thread.
 */
package jsbridge

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO
import com.ixretor.whosfanglobal.chat.vm.JoinedWhookListViewModel
import repository.ChatRepository

/** What the room list page asks of the app: list my rooms (by type and sort) and join a room (its JSON). */
class ChatJsBridge(private val viewModel: JoinedWhookListViewModel) {
    @JavascriptInterface
    fun getCurrentUserChatRoomList(type: String, sort: String) = viewModel.loadJoinedWhookList(type, sort)

    @JavascriptInterface
    fun joinGroup(json: String) {
        // The room is stored as the current chat room before joinGroup runs. Malformed JSON throws
        // here, before either step.
        val room = Gson().fromJson(json, ChatRoomDTO::class.java)
        ChatRepository.getInstance().currentChatRoom = room
        viewModel.joinGroup(room)
    }
}

package chatmodel

import com.ixretor.whosfanglobal.api.apiv4.chat.model.ChatRoomDTO

/** One of my rooms as the room list page shows it: the server's room, its display name and the time of its last message. */
class ChatRoomItem(var dto: ChatRoomDTO?, var displayName: String?, var timestamp: Long)

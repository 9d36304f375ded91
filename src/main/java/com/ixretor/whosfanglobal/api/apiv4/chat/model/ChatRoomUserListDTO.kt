/*
 * Adds a nickname, read from the JSON key "nickname", to the chat room fields it inherits.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat.model

import com.google.gson.annotations.SerializedName

class ChatRoomUserListDTO() : ChatRoomDTO() {
    @SerializedName("nickname")
    private var nickname: String? = null

}

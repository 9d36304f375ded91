/*
 * Builds a web view fragment whose url argument points at the room's page on the community site.
 */
package com.ixretor.whosfanglobal.chat.view

import android.os.Bundle
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment

/** A chat room shown as the community web page (preference is_whook_web). */
class MessageFragment : IxretorWebViewFragment() {
    companion object {
        const val ROOM_URL = "https://community.fanapp.example/chatrooms/"

        fun newInstance(groupId: String, roomIdx: String) = MessageFragment().apply {
            // For example, roomIdx 7 and groupId g1 give ROOM_URL followed by 7?groupId=g1; both
            // values are inserted as they stand, without URL encoding.
            arguments = Bundle().apply { putString("url", "$ROOM_URL$roomIdx?groupId=$groupId") }
        }
    }
}

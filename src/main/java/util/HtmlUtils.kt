/*
 * Turns HTML-escaped server and chat text into plain strings, and turns a chat message into a
 * small JSON object.
 */
package util

import android.text.Html
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import org.json.JSONObject

/** Text from the server and the chat service comes HTML-escaped. */
object HtmlUtils {
    @JvmStatic
    fun decode(text: String): String = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

    /** A chat message as {"from": sender's nickname, "message": its text}. */
    @JvmStatic
    fun toJson(message: EMMessage): JSONObject? = JSONObject()
        .put("from", message.getStringAttribute("nickname", message.from))
        .put("message", (message.body as? EMTextMessageBody)?.message?.let { decode(it) } ?: "")
}

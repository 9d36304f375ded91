/*
 * Share channel that puts the link on the system clipboard as plain text labelled "link".
 */
package share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment

/** Copies the link to the clipboard. */
class CopyLinkShareHandler : ShareHandler() {
    override fun share(fragment: Fragment, link: String): Boolean {
        // Gives false when the fragment has no context, which happens when it is detached, or when
        // the service is not a ClipboardManager.
        val clipboard = fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        return true
    }

    override fun getShareType(): String = "COPY"
}

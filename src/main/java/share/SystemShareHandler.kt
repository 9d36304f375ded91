/*
 * Share channel that sends the link as plain text through ShareHandler.startChooser, which returns
 * false instead of throwing.
 */
package share

import android.content.Intent
import androidx.fragment.app.Fragment

/** Shares the link through the system share sheet. */
class SystemShareHandler : ShareHandler() {
    override fun share(fragment: Fragment, link: String): Boolean =
        startChooser(fragment, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link))

    override fun getShareType(): String = "SYS"
}

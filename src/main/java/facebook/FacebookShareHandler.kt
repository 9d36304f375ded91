/*
 * Facebook ShareHandler. share returns whatever startChooser reports for the sharer intent, and
 * "FB" tags the share type.
 */
package facebook

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import share.ShareHandler

/** Shares the link on Facebook through its web sharer. */
class FacebookShareHandler : ShareHandler() {
    override fun share(fragment: Fragment, link: String): Boolean =
        startChooser(fragment, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))))

    override fun getShareType(): String = "FB"
}

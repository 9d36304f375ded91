/*
 * Share channel that opens the Twitter tweet intent with the link already filled in.
 */
package twitter

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import share.ShareHandler

/** Shares the link on Twitter through its web intent. */
class TwitterShareHandler : ShareHandler() {
    override fun share(fragment: Fragment, link: String): Boolean =
        startChooser(fragment, Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(link))))

    override fun getShareType(): String = "TW"
}

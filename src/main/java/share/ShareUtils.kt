/*
 * Builds the vote page's share chooser and sends plain text to other apps through the system
 * chooser. The chooser's item ids (0 to 3) are what callers match on to pick a channel. The
 * content overload builds its text from the item and hands it to the text overload.
 */
package share

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem

/**
 * The share chooser of the vote page (0 Facebook, 1 Twitter, 2 copy link, 3 more), and sending a text, or a
 * content's text and first image link, to another app through the system chooser.
 */
object ShareUtils {
    /**
     * Only the Facebook and Twitter entries carry icons; items 2 and 3 pass 0 in place of a
     * drawable id.
     */
    fun createShareChooser(resources: Resources): BottomChooserDialogFragment = BottomChooserDialogFragment.newInstance(
        R.string.share,
        arrayListOf(
            ChooserItem(0, R.drawable.btn_facebook, resources.getString(R.string.share_facebook)),
            ChooserItem(1, R.drawable.btn_twitter, resources.getString(R.string.share_twitter)),
            ChooserItem(2, 0, resources.getString(R.string.share_copy_link)),
            ChooserItem(3, 0, resources.getString(R.string.share_more))
        )
    )

    @JvmStatic
    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // Unlike ShareHandler.startChooser, this has no try block, so an exception from
        // startActivity reaches the caller.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun share(fragment: Fragment, item: ContentItem?) {
        val context = fragment.context ?: return
        if (item == null) return
        // listOfNotNull drops missing parts: contents "Hi" with no images shares "Hi", and adding
        // an image shares "Hi\n" plus its URL.
        share(context, listOfNotNull(item.contents, item.imageList?.firstOrNull()?.imageUrl).joinToString("\n"))
    }
}

package share

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.api.data.content.ContentItem

/** Sends a text, or a content's text and first image link, to another app through the system chooser. */
object ShareUtils {
    @JvmStatic
    fun share(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun share(fragment: Fragment, item: ContentItem?) {
        val context = fragment.context ?: return
        if (item == null) return
        share(context, listOfNotNull(item.contents, item.imageList?.firstOrNull()?.imageUrl).joinToString("\n"))
    }
}

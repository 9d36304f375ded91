/*
 * Builds a bottom chooser titled with the share string. Its two items carry the ids COPY_LINK and
 * SHARE, and callers match the picked id against these constants.
 */
package chooser

import android.content.res.Resources
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem

/** The share chooser: copy the link (item 0) or send it to another app (item 1). */
object ShareChooserFactory {
    const val COPY_LINK = 0
    const val SHARE = 1

    /**
     * With null resources the item labels are null.
     */
    @JvmStatic
    fun createChooser(resources: Resources?): BottomChooserDialogFragment = BottomChooserDialogFragment.newInstance(
        R.string.share, arrayListOf(
            ChooserItem(COPY_LINK, 0, resources?.getString(R.string.copy_link)),
            ChooserItem(SHARE, 0, resources?.getString(R.string.share))
        )
    )
}

package share

import android.content.res.Resources
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem

/** The share chooser: its item ids are the channels of the vote page (0 Facebook, 1 Twitter, 2 copy link, 3 more). */
object ShareUtils {
    fun createShareChooser(resources: Resources): BottomChooserDialogFragment = BottomChooserDialogFragment.newInstance(
        R.string.share,
        arrayListOf(
            ChooserItem(0, R.drawable.btn_facebook, resources.getString(R.string.share_facebook)),
            ChooserItem(1, R.drawable.btn_twitter, resources.getString(R.string.share_twitter)),
            ChooserItem(2, 0, resources.getString(R.string.share_copy_link)),
            ChooserItem(3, 0, resources.getString(R.string.share_more))
        )
    )
}

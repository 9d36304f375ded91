/*
 * Maps the chosen item's id to an action on the link: copy it to the clipboard or pass it to
 * ShareUtils.share.
 */
package com.ixretor.whosfanglobal.deeplink.navigator.share

import androidx.fragment.app.FragmentActivity
import chooser.ShareChooserFactory
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserListener
import com.ixretor.whosfanglobal.common.util.CommonUtils
import share.ShareUtils

/** Acts on the share chooser's choice for one link. */
class ShareChooserListener(private val activity: FragmentActivity, private val link: String) : ChooserListener<ChooserItem> {
    override fun onItemChosen(item: ChooserItem, tag: String?) {
        // Matching is by itemId alone. Any id other than the two constants is ignored.
        when (item.itemId) {
            ShareChooserFactory.COPY_LINK -> CommonUtils.copyToClipboard(activity, link)
            ShareChooserFactory.SHARE -> ShareUtils.share(activity, link)
        }
    }
}

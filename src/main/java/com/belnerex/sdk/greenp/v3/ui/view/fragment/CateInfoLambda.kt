/*
 * Handles a new MenuStatus: it passes the status to AdListAdapter.setCateInfo, asks the list's
 * current adapter to refresh, and then stores the status in the shared reference.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.MenuStatus
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import kotlin.jvm.internal.Ref

class CateInfoLambda (
    private val recyclerView : RecyclerView,
    private val menuStatusRef : Ref.ObjectRef<MenuStatus?>
) : ((MenuStatus) -> Unit) {
    override fun invoke(newStatus: MenuStatus) {
        AdListAdapter.setCateInfo(newStatus)
        // The cast is nullable, so a RecyclerView with no adapter skips the refresh and still
        // stores the status.
        val adapter = recyclerView.adapter as AdListAdapter?
        adapter?.refreshExtends()
        menuStatusRef.element = newStatus

    }
}

/*
 * Applies a new MenuStatus to the ad list. It stores the status in GreenpAdAdapter as category
 * info, and refreshes the RecyclerView's adapter when that adapter is a GreenpAdAdapter. It also
 * records the status in the shared reference so later code can read it.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus
import com.belnerex.sdk.greenp.v3.ui.view.adapter.GreenpAdAdapter
import kotlin.jvm.internal.Ref

internal class GreenpMainFragmentMenuStatusListener(
    private val recyclerView: RecyclerView,
    private val menuStatusRef: Ref.ObjectRef<MenuStatus?>
) : (MenuStatus?) -> Unit {
    override fun invoke(menuStatus: MenuStatus?) {
        GreenpAdAdapter.setCateInfo(menuStatus!!)
        (recyclerView.adapter as GreenpAdAdapter?)?.refreshExtends()
        menuStatusRef.element = menuStatus
    }
}

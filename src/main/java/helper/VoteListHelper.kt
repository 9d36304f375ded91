/*
 * Shows the ticket list in a popup built on PopUpViewAdapter. setData fills the adapter, and
 * refresh toggles the popup: it closes an open one, or else builds a fresh list and popup under
 * the anchor. Without a context nothing is created.
 */
package helper

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import com.ixretor.whosfanglobal.presentation.vote.filter.PopUpViewAdapter

/**
 * The signed-in user's ticket list, shown in a popup under the anchor button.
 */
class VoteListHelper(
    private val context: Context? = null,
    private val anchor: View? = null,
    private val offsetY: Int = 0,
    private val title: String = ""
) {
    private val adapter = context?.let { PopUpViewAdapter(it) }
    private var popup: PopupWindow? = null

    fun setData(list: List<ProductStatus>?) {
        // A null list clears the rows instead of keeping the old ones.
        adapter?.data = list ?: ArrayList()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the tickets, or closes the popup when it is already open.
     */
    fun refresh() {
        val ctx = context ?: return
        // A second call while the popup is showing just closes it.
        popup?.let { if (it.isShowing) { it.dismiss(); return } }
        val list = RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = this@VoteListHelper.adapter
        }
        // The true makes the popup focusable, so a back press or an outside touch closes it.
        // offsetY shifts it vertically below the anchor.
        popup = PopupWindow(list, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            anchor?.let { showAsDropDown(it, 0, offsetY) }
        }
    }
}

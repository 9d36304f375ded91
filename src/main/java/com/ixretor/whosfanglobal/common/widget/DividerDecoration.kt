/*
 * getItemOffsets reserves the divider's intrinsic height under each row. onDraw paints the
 * drawable into that gap, across the list's width minus its left and right padding. Both ask
 * hasDivider, so the reserved space and the drawing stay in step when the last divider is hidden.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider drawable below each row of a vertical list; below the last row only when showLastDivider. */
class DividerDecoration(context: Context?, private val divider: Drawable) : RecyclerView.ItemDecoration() {
    private var showLastDivider = true

    fun setShowLastDivider(show: Boolean) {
        showLastDivider = show
    }

    /**
     * A row gets a divider unless it is at the adapter's last position while showLastDivider is
     * off. For example, with 5 items, position 4 gets none.
     */
    private fun hasDivider(view: View, parent: RecyclerView): Boolean =
        showLastDivider || parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The divider starts below the row's bottom margin, so the margin sits between the row
            // and its divider.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}

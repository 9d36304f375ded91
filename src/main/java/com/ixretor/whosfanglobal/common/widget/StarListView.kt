/*
 * Creates one padded TextView per star in a horizontal row. A tap marks that view selected and
 * bold, returns the others to normal, and then reports the star. A null list gives an empty row.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import com.ixretor.whosfanglobal.api.data.star.Star

/** The home feed's row of stars, one name each: a tapped star is marked chosen and reported to the listener. */
class StarListView(context: Context, stars: List<Star>?) : LinearLayout(context) {
    private var listener: OnStarClickListener? = null

    init {
        orientation = HORIZONTAL
        val pad = Math.round(10 * resources.displayMetrics.density)
        for (star in stars.orEmpty()) addView(TextView(context).apply {
            text = star.name
            setPadding(pad, pad, pad, pad)
            // Selection changes before the listener runs, so the listener already sees the new
            // state.
            setOnClickListener { choose(this); listener?.onStarClick(star) }
        })
    }

    private fun choose(chosen: TextView?) {
        // Every child is cast to TextView. Passing null matches no child, so all of them turn
        // normal and unselected.
        for (i in 0 until childCount) (getChildAt(i) as TextView).let {
            it.isSelected = it === chosen
            it.setTypeface(null, if (it === chosen) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /** Marks no star chosen. */
    fun clearSelection() = choose(null)

    fun setOnStarClickListener(listener: OnStarClickListener?) {
        this.listener = listener
    }

    interface OnStarClickListener {
        fun onStarClick(star: Star)
    }
}

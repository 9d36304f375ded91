/*
 * Builds its two text views in code and stacks them vertically. It is made clickable so the whole
 * row takes taps.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A tappable row of the info lists: a title above a description. */
class InfoButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val description = TextView(context)

    init {
        orientation = VERTICAL
        isClickable = true
        // 16 dp rounded to pixels, for example 48 at density 3. Half of that goes above and below.
        val pad = Math.round(16 * resources.displayMetrics.density)
        setPadding(pad, pad / 2, pad, pad / 2)
        // Text sizes are in sp.
        title.textSize = 15f
        description.textSize = 12f
        addView(title)
        addView(description)
    }

    fun setTitle(text: CharSequence?) { title.text = text }

    fun setDescription(text: CharSequence?) { description.text = text }
}

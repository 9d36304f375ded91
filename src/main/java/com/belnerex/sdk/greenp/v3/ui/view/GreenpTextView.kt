/*
 * A text view that can draw an outline. Once a stroke color is set, every draw paints the text
 * twice: first stroked in that color, then filled in its normal color on top.
 */
package com.belnerex.sdk.greenp.v3.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The SDK's text view: plain text, with an optional outline in a stroke color. */
open class GreenpTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Null until setTextStrokeColor is called; while it is null, onDraw draws the text only once.
     */
    private var strokeColor: Int? = null

    fun setTextStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = strokeColor
        if (stroke != null) {
            // The fill color is saved first because the outline pass changes the text color.
            // Afterwards both the paint style and the color are restored for the fill pass.
            val fill = currentTextColor
            paint.style = Paint.Style.STROKE
            // The stroke width is in pixels, so the outline keeps the same pixel width at every
            // density and text size.
            paint.strokeWidth = 4f
            setTextColor(stroke)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(fill)
        }
        // Always runs. With an outline, it paints the fill over the stroke; without one, it is the
        // only draw.
        super.onDraw(canvas)
    }
}

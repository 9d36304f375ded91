/*
 * Builds pill-shaped backgrounds in an accent color, either outlined or filled, and fits their
 * corner radius to a view's size.
 */
package com.belnerex.sdk.greenp.v3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import kotlin.math.max

class ButtonStyle(private val accentColor: Int, private val secondaryColor: Int? = null) {
    fun getDrawable(styleType: ShapeStyle): GradientDrawable {
        val drawable = GradientDrawable().apply {
            cornerRadius = 1000f
            shape = GradientDrawable.RECTANGLE
        }
        return when(styleType) {
            ShapeStyle.OUTLINED_ROUNDED -> {
                drawable.setColor(Color.TRANSPARENT)
                // The outline is 2dp converted to pixels. Any ShapeStyle other than these two gets
                // a rounded drawable with no color set.
                drawable.setStroke(DimenConverter.dpToPx(2f).toInt(), accentColor)
                drawable
            }
            ShapeStyle.FILLED_ROUNDED -> {
                drawable.setColor(accentColor)
                drawable
            }
            else -> drawable
        }
    }

    fun setDrawable(view: View, styleType: ShapeStyle) {
        val drawable = getDrawable(styleType)
        // Half the larger side gives full round ends. For a 300x100 view the radius is 150. An
        // unmeasured view has 0x0 size and gets square corners.
        drawable.cornerRadius = (max(view.height, view.width) / 2).toFloat()
        view.background = drawable
    }
}

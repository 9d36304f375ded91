/*
 * When the ratio is positive, sets the measured size straight from the width spec and the ratio,
 * and skips the image view's own measure.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose height follows its width by a ratio (height = width * ratio); 0 keeps the normal measure. */
open class DynamicHeightImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var heightRatio = 0f

    fun setHeightRatio(ratio: Float) {
        // An unchanged ratio skips requestLayout.
        if (ratio != heightRatio) {
            heightRatio = ratio
            requestLayout()
        }
    }

    fun getHeightRatio() = heightRatio

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (heightRatio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The drawable's size and the height spec are ignored here. For example, width 600
            // with ratio 1.5 measures 600x900.
            setMeasuredDimension(width, (width * heightRatio).toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

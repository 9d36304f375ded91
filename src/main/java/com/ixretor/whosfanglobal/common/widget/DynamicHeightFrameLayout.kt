/*
 * Replaces the height spec with an exact size derived from the width spec before the normal frame
 * measure runs. The children are then laid out in that height.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose height follows its width by a ratio (height = width * ratio); 0 keeps the normal measure (the player's frame). */
class DynamicHeightFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var heightRatio = 0f

    fun setHeightRatio(ratio: Float) {
        // Only a changed ratio triggers a new layout pass.
        if (ratio != heightRatio) {
            heightRatio = ratio
            requestLayout()
        }
    }

    fun getHeightRatio() = heightRatio

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of 0 or below uses the height spec the parent gave.
        if (heightRatio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // For example, width 1080 with ratio 0.5625 gives 607.5, truncated to an exact height
            // of 607.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width * heightRatio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

package com.belnerex.sdk.greenp.v3.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Greenp Switch Thumb
 *
 * A custom view that represents the thumb of a switch. It is drawn as a circle with a shadow effect.
 * This class implements the `OnSwitchToggleListener` interface to handle mode changes.
 *
 * 1. Attributes:
 *   - `paint`: Paint object used for drawing the thumb, with anti-aliasing enabled.
 *   - `switchOn`: Boolean value that indicates whether the switch is in the ON state, initialized to false.
 *
 * 2. onDraw:
 *   - Overrides the `onDraw()` method to draw a circle on the canvas.
 *   - The circle is centered based on the height of the view and set to a specific radius.
 *   - A shadow layer is applied to the paint for a visual effect.
 *
 * 3. onSwitchMode:
 *   - Updates the state of the switch to ON or OFF based on the provided parameter.
 *   - This method does not change the paint color.
 *
 * 4. Shadow Effect:
 *   - The shadow is defined by setting the shadow layer on the paint with a specified radius and color, providing a subtle 3D effect to the thumb.
 */
class GreenpSwitchThumb @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnSwitchToggleListener {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var switchOn = false

    /**
     * Color and shadow are reapplied on every draw, so nothing set on the paint elsewhere survives
     * a redraw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.WHITE

        // An 8-pixel blur with a 1-pixel downward offset; the shadow can spill past the circle,
        // and parts outside the view bounds are clipped.
        paint.setShadowLayer(8f, 0f, 1f, Color.DKGRAY)

        // Centre x uses integer division and centre y float division, so with an odd height such
        // as 41 they are 20 and 20.5. The radius is height / 2.5, e.g. 16.4 for 41, which leaves
        // margin for the shadow.
        canvas?.drawCircle((height / 2).toFloat(), height / 2f, height / 2.5f, paint)
    }

    override fun onSwitchMode(switchOn: Boolean) {
        // Stores the state only; the thumb's look does not depend on it.
        this.switchOn = switchOn
    }
}

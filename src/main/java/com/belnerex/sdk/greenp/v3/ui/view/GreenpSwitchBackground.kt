package com.belnerex.sdk.greenp.v3.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Greenp Switch Background
 *
 * A custom view that represents the background of a switch. It consists of a rounded rectangle that changes its color based on the state of the switch.
 * This class implements the `OnSwitchToggleListener` interface to handle mode changes and updates the paint color accordingly.
 *
 * 1. Attributes:
 *    - `paint`: Paint object used for drawing the background of the switch.
 *    - `switchOn`: Boolean value that indicates whether the switch is in the ON state, initialized to false.
 *
 * 2. Initialization:
 *    - Sets the initial color of the paint based on the `switchOn` state, using white for ON and gray for OFF.
 *
 * 3. onDraw:
 *    - Overrides the`onDraw( )` method to draw a rounded rectangle on the canvas.
 *    - The rectangle's dimensions span the entire view, and the rounded corners are defined with a radius of 50 pixels.
 *
 * 4. onSwitchMode:
 *    - Updates the state of the switch to ON or OFF based on the provided parameter.
 *    - Updates the paint color based on the new state, using white for ON and gray for OFF.
 *
 * 5. setColor:
 *    - Allows setting a custom color for the background paint.
 *    - Calls `invalidate( )` to redraw the view with the new color.
 */
class GreenpSwitchBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnSwitchToggleListener {
    /**
     * Starts OFF, so the paint below is created gray until the first onSwitchMode call.
     */
    private var switchOn = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Runs during construction, after switchOn is set, so it always reads false here.
        color = if (switchOn) Color.WHITE else Color.GRAY
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Corner radius is a fixed 50 pixels, not scaled by density, so short views get near-pill
        // ends and tall ones keep visible flat sides.
        canvas?.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), 50f, 50f, paint
        )
    }

    /**
     * Changes only the paint color and does not call invalidate(), so the new color shows on the
     * next redraw triggered elsewhere.
     */
    override fun onSwitchMode(switchOn: Boolean) {
        this.switchOn = switchOn
        // Replaces any color given earlier through setColor.
        paint.color = if (switchOn) Color.WHITE else Color.GRAY
    }

    /**
     * The color stays until the next onSwitchMode call resets it to white or gray.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}

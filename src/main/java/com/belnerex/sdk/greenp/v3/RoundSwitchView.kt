/*
 * A view that fills its bounds with a rounded rectangle of fixed 50-pixel corner radius, coloured
 * gray or white by the switch state or set directly through setColor.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.ui.view.OnSwitchToggleListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class RoundSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),OnSwitchToggleListener {

    private var switchOn = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // switchOn is still false here, so the paint always starts gray.
        paint.color = if(switchOn) Color.WHITE else Color.GRAY
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = 50f
        canvas.drawRoundRect(0f,0f,width.toFloat(),height.toFloat(),radius,radius,paint)
    }

    /**
     * Only setColor calls invalidate, so a toggle shows only after the next redraw.
     */
    override fun onSwitchMode(switchOn: Boolean) {
        this.switchOn = switchOn
        paint.color = if(switchOn) Color.WHITE else Color.GRAY
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}

/*
 * A view drawing one white circle with a dark-gray shadow, sized from its height; the switch state
 * is stored but does not change the drawing.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.ui.view.OnSwitchToggleListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ShadowCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),OnSwitchToggleListener {

    private var switchOn = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = Color.WHITE
        paint.setShadowLayer(8f,0f,1f,Color.DKGRAY)

        // The centre is (h/2, h/2) with radius h/2.5, so at height 100 the circle spans 10 to 90
        // on both axes, leaving room for the shadow.
        canvas.drawCircle(this.height/2 + 0f,this.height/2f,this.height/2.5f,paint)
    }

    override fun onSwitchMode(switchOn: Boolean) {
        this.switchOn = switchOn
    }
}

/*
 * Draws a dimmed overlay across the whole view, leaving a clear window in the center for scanning
 * a linear barcode. On each onDraw, one rectangle path is rebuilt and its fill is inverted so the
 * path covers everything outside the rectangle. The canvas is then clipped to that area and
 * painted semi-transparent black.
 */
package com.ixretor.whosfanglobal.hats.view.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ixretor.whosfanglobal.common.util.DisplayUtil

/**
 * 바코드 스캔 시 화면 가림 마스킹
 */
class BarcodeMask(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var hostContext: Context
    private var fillPaint: Paint? = null
    private var borderPaint: Paint? = null
    private val maskPath = Path()

    init {
        hostContext = context
        initPaints()
    }

    private fun initPaints() {
        fillPaint = Paint().apply {
            color = Color.TRANSPARENT
            strokeWidth = 10f
        }
        borderPaint = Paint().apply {
            color = Color.TRANSPARENT
            strokeWidth = 10f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onDraw runs on every redraw, so the reused path is cleared first; otherwise each pass
        // would add another rectangle to it.
        maskPath.reset()
        // The window is centered on width/2 and height/2 with half-extents of 85 dp and 30 dp, so
        // it is twice dpToPx(85) wide and twice dpToPx(30) tall. Integer halving drops an odd
        // pixel, so a width of 1081 gives a center of 540.
        maskPath.addRect(
            (width/2 - DisplayUtil.dpToPx(resources, 85)).toFloat(),
            (height/2 - DisplayUtil.dpToPx(resources, 30)).toFloat(),
            (width/2 + DisplayUtil.dpToPx(resources, 85)).toFloat(),
            (height/2 + DisplayUtil.dpToPx(resources, 30)).toFloat(), Path.Direction.CW)
        maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(maskPath, borderPaint!!)
        // The clip has to come before drawColor, so the tint lands only outside the window.
        canvas.clipPath(maskPath)
        canvas.drawColor(Color.parseColor("#66000000"))
    }
}

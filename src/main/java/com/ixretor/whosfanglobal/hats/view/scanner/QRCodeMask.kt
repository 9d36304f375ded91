/*
 * Shades the view around a centered square window for QR scanning and leaves the square itself
 * uncovered. Every onDraw resets the path and adds the square. It then switches to inverse
 * even-odd fill so the path stands for the area outside the square, clips to that area and floods
 * it with translucent black.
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
 * QRCode 스캔 시 화면 가림 마스킹
 */
class QRCodeMask(context: Context, attrs: AttributeSet?) : View(context, attrs) {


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
        // The path is cleared first so that squares from earlier frames do not pile up in it.
        maskPath.reset()
        // Equal 146 dp half-extents on both axes make a square with a side of twice dpToPx(146).
        // If the view is narrower than that, the square's sides run past the view edges and only
        // the top and bottom bands are darkened.
        maskPath.addRect((width/2 - DisplayUtil.dpToPx(resources, 146)).toFloat(),
            (height/2 - DisplayUtil.dpToPx(resources, 146)).toFloat(),
            (width/2 + DisplayUtil.dpToPx(resources, 146)).toFloat(),
            (height/2 + DisplayUtil.dpToPx(resources, 146)).toFloat(), Path.Direction.CW)
        maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(maskPath, borderPaint!!)
        // Without this clip, drawColor would also tint the window meant to stay clear.
        canvas.clipPath(maskPath)
        canvas.drawColor(Color.parseColor("#66000000"))
    }
}

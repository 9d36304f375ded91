/*
 * Lets a view be dragged vertically and snaps it to one of two positions on release. On touch
 * down, the controller records the finger's raw Y and the view's current translation. Each move
 * adds the finger's travel to that starting translation and clamps the result to minY..maxY. On up
 * or cancel, it animates to minY or maxY and reports which one it chose through onReleased.
 */
package com.belnerex.sdk.greenp.v3

import android.view.MotionEvent
import android.view.View

class DragToDismissController(
    private val targetView: View,
    private val minY: Float = 0f,
    private val maxY: Float = 1200f,
    private val onReleased: ((Boolean) -> Unit)? = null
) {
    private var downY = 0f
    private var initialY = 0f

    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        targetView.setOnTouchListener { view, event ->
            when (event.action) {
                // 1. 터치 시작
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen Y is used because the view itself moves, which would shift
                    // coordinates measured relative to the view.
                    downY = event.rawY
                    initialY = view.translationY
                    true
                }

                // 2. 드래그 중(Move)
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - downY
                    // minY ~ maxY 범위 제한
                    val newY = (initialY + dy).coerceIn(minY, maxY)

                    view.translationY = newY
                    true
                }

                // 3. 터치 종료(Up/Cancel)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val finalY = targetView.translationY
                    // maxY의 절반 이상/이하에 따라 위/아래 결정
                    val isExpand = finalY < (maxY / 2)
                    val targetY = if (isExpand) minY else maxY

                    animateToState(targetY)
                    onReleased?.invoke(isExpand)
                    true
                }

                else -> false
            }
        }
    }

    private fun animateToState(targetY: Float) {
        targetView.animate()
            .translationY(targetY)
            .setDuration(200)
            .start()
    }
}

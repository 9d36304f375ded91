/*
 * A SeekBar drawn and measured on its side, so it runs upright. Size and measure are swapped, the
 * canvas is rotated, and touches are mapped from the vertical position.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar turned upright: the top is the maximum. */
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes height as width and width as height, so the base class lays its track out along the
     * view's height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { super.onSizeChanged(h, w, oldh, oldw); }

    /**
     * Measures with the specs swapped, then swaps the measured result back for the real layout.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 turns the base class's horizontal drawing so it runs bottom to top.
        // Translating by -height brings it back into the visible area.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /** Sets the value and redraws the thumb at it (a plain setProgress leaves a rotated thumb behind). */
    public void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Maps the touch so the top is the maximum. For example, with max 100, height 400 and y
        // 100, the value is 100 - 25 = 75. Math.max avoids dividing by zero before layout.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            setProgressAndThumb(getMax() - (int) (getMax() * event.getY() / Math.max(1, getHeight())));
        }
        // Consumes every event while enabled, so parent views do not receive the gesture.
        return true;
    }
}

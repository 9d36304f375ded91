/*
 * A custom view that paints a full-saturation hue gradient one column at a time and reports the
 * colour under each touch to its listener. Drawing and touch share the colorAt mapping, so the
 * reported colour matches the pixel under the finger.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal hue bar; touching it picks the colour under the finger. */
public class PaletteBar extends View {
    public interface ColorChangeListener {
        void onColorSelected(int color);
    }

    private final Paint paint = new Paint();
    private ColorChangeListener listener;

    public PaletteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorChangeListener listener) { this.listener = listener; }

    /** Colour at x on a bar of the given width: hue from 0 to 360 degrees. */
    public static int colorAt(float x, int width) {
        // x is clamped to the bar, so a drag past either end gives red (hue 0 or 360). For
        // example, x 50 on a width of 200 is a quarter of the bar, hue 90.
        float hue = width <= 0 ? 0 : Math.max(0, Math.min(1, x / width)) * 360f;
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws one vertical line per pixel column and recomputes the colours on every draw, with
        // no cached bitmap.
        for (int x = 0; x < getWidth(); x++) {
            paint.setColor(colorAt(x, getWidth()));
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires for every action (down, move and up alike), so a drag sends many colours in a row.
        if (listener != null) listener.onColorSelected(colorAt(event.getX(), getWidth()));
        // Returning true claims the gesture, so later move events keep arriving.
        return true;
    }
}

/*
 * A circular progress indicator. A grey full ring is drawn with a blue arc over it, from the top,
 * for value percent, or a fixed quarter arc while spinning. The centre shows either the set text
 * or the whole-number value with an optional percent sign. State changes go through setState,
 * which reports each one to the state listener. Setters call invalidate so the next onDraw uses
 * the new settings.
 */
package com.pridabex.keyboard.cricleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import listener.CircleAnimationListener;

/** Round progress of a theme download (percent) that spins with a text while the theme unpacks. */
public class CircleProgressView extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    /**
     * One Paint is shared by every draw call. Its style and colour are reset before each part is
     * drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener progressListener;
    private CircleAnimationListener stateListener;
    private CircleTextMode textMode = CircleTextMode.PERCENT;
    private AnimationState state = AnimationState.IDLE;
    private String text = "";
    /**
     * Progress in percent. onDraw turns it into degrees, with 100 giving a full 360.
     */
    private float value;
    private boolean showTextWhileSpinning, unitVisible = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) { progressListener = listener; }
    public void setOnAnimationStateChangedListener(CircleAnimationListener listener) { stateListener = listener; }
    public void setShowTextWhileSpinning(boolean show) { showTextWhileSpinning = show; }
    public void setTextMode(CircleTextMode mode) { textMode = mode; invalidate(); }
    public void setUnitVisible(boolean visible) { unitVisible = visible; invalidate(); }
    public void setText(String text) { this.text = text; invalidate(); }

    /**
     * The listener is told on every call, even when the state does not change.
     */
    private void setState(AnimationState newState) {
        state = newState;
        if (stateListener != null) stateListener.onAnimationStateChanged(newState);
    }

    /**
     * The value is set at once, with no animation. Listeners see ANIMATING and then IDLE within
     * this call, and the progress listener is called between the two.
     */
    public void setValueAnimated(int newValue, long durationMs) {
        value = newValue;
        setState(AnimationState.ANIMATING);
        if (progressListener != null) progressListener.onProgressChanged(value);
        setState(AnimationState.IDLE);
        invalidate();
    }

    /**
     * Spinning shows a fixed 90-degree arc until stopSpinning is called.
     */
    public void spin() { setState(AnimationState.SPINNING); invalidate(); }

    public void stopSpinning() { setState(AnimationState.IDLE); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        // Leaves a 4 px inset on each side, so the 8 px stroke, which is centred on the arc, stays
        // inside the view. For example, a 200x150 view gives size 142 and a box from 4 to 146.
        float size = Math.min(getWidth(), getHeight()) - 8;
        RectF box = new RectF(4, 4, 4 + size, 4 + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(Color.BLUE);
        // Starts at the top (-90 degrees). For example, value 25 sweeps 90 degrees.
        canvas.drawArc(box, -90, state == AnimationState.SPINNING ? 90 : value * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is one fifth of the ring size. The baseline is moved down by size / 10 so the text
        // sits near the centre.
        paint.setTextSize(size / 5);
        // Shows the text in TEXT mode, or while spinning if showTextWhileSpinning is set.
        // Otherwise it shows the value truncated to a whole number, so 42.7 gives "42%", or "42"
        // with the unit hidden.
        String label = textMode == CircleTextMode.TEXT || (state == AnimationState.SPINNING && showTextWhileSpinning) ? text
                : (int) value + (unitVisible ? "%" : "");
        canvas.drawText(label, box.centerX(), box.centerY() + size / 10, paint);
    }
}

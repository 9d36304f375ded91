/*
 * An ImageView in MATRIX scale mode whose one Matrix is the only record of pan and zoom. The scale
 * detector and the drag handling both post onto it, fitImage and centerImage rewrite it, and
 * updateScreenshot replays it onto a fresh bitmap. A screenshot is made only when the finger lifts
 * or when applyBgAlpha or updateScreenshot is called, never during the gesture.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo the user moves and pinches to choose the keyboard background. Each change is cut to a
 * screenshot of the view's width and the keyboard's height (screenshotHeightPx), drawn with the
 * chosen transparency, and handed to the listener.
 */
public class PinchImageView extends ImageView {
    public interface OnNewScreenshotListener {
        void onNewScreenshot(Bitmap screenshot);
    }

    /**
     * Shared by the touch, fit, centre and screenshot code. Every change must be followed by
     * setImageMatrix, or the view does not show it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private OnNewScreenshotListener listener;
    /**
     * bgAlpha runs from 0 (clear) to 255 (opaque). A screenshot height of 0 means the view's own
     * height is used.
     */
    private int screenshotHeightPx, bgAlpha = 255;
    private float lastX, lastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX mode is needed so that setImageMatrix decides the placement instead of a built-in
        // scale type.
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focal point, so the spot between them stays in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setOnNewScreenshotListener(OnNewScreenshotListener listener) { this.listener = listener; }
    public void setScreenshotHeightPx(int height) { screenshotHeightPx = height; }
    /**
     * Takes effect only at the next screenshot. applyBgAlpha forces one at once.
     */
    public void setBgAlpha(int alpha) { bgAlpha = alpha; }
    public int getBgAlpha() { return bgAlpha; }

    public void applyBgAlpha() { updateScreenshot(); }

    public void resetImage() { matrix.reset(); setImageMatrix(matrix); }

    /** Scales the picture to cover the view. */
    public void fitImage() {
        Drawable d = getDrawable();
        // Does nothing when there is no drawable, the drawable has no size, or layout has not run
        // yet (width still 0).
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) return;
        // Takes the larger ratio so the picture covers the view and crops the other side. For a
        // 1000x500 image in a 500x500 view the ratios are 0.5 and 1.0, so the scale is 1.0 and 500
        // px overflow sideways.
        float scale = Math.max(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        centerImage();
    }

    public void centerImage() {
        Drawable d = getDrawable();
        if (d == null) return;
        float[] v = new float[9];
        matrix.getValues(v);
        // Shifts by the gap between the centred offset and the current one. For that 1000x500
        // image at scale 1 with no translation, x moves by (500-1000)/2 = -250 and y by 0.
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * v[Matrix.MSCALE_X]) / 2 - v[Matrix.MTRANS_X],
                (getHeight() - d.getIntrinsicHeight() * v[Matrix.MSCALE_Y]) / 2 - v[Matrix.MTRANS_Y]);
        setImageMatrix(matrix);
    }

    /** Cuts the visible picture to the keyboard's size, with the transparency, for the listener. */
    public void updateScreenshot() {
        Drawable d = getDrawable();
        // Each side is at least 1 because createBitmap rejects 0.
        int width = Math.max(1, getWidth()), height = Math.max(1, screenshotHeightPx > 0 ? screenshotHeightPx : getHeight());
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (d != null) {
            Canvas canvas = new Canvas(shot);
            // Applies the same pan and zoom the view shows, so the bitmap matches the screen from
            // the top-left corner.
            canvas.concat(matrix);
            // The drawable's alpha is changed only for this draw and then restored, so the
            // on-screen view keeps its own opacity.
            int oldAlpha = d.getAlpha();
            d.setAlpha(bgAlpha);
            d.draw(canvas);
            d.setAlpha(oldAlpha);
        }
        // A new bitmap is made on every call, and this view keeps no reference to it after handing
        // it over.
        if (listener != null) listener.onNewScreenshot(shot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so isInProgress is current when the drag
        // logic checks it.
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: lastX = event.getX(); lastY = event.getY(); break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored while pinching, so the two motions do not fight.
                if (!scaler.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The last position is updated even during a pinch, so the first drag afterwards
                // does not jump.
                lastX = event.getX(); lastY = event.getY();
                break;
            // One screenshot per gesture, taken on the final lift. A second finger's
            // ACTION_POINTER_UP does not trigger it.
            case MotionEvent.ACTION_UP: updateScreenshot(); break;
        }
        return true;
    }
}

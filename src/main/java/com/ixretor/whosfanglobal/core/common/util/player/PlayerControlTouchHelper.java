/*
 * Shows and hides a player control panel on single taps over a touch view, and hides it on its own
 * after a delay. Touch events go through a gesture detector whose single-tap callback toggles the
 * panel, while a handler runnable performs the delayed hide. Taps do nothing until start is
 * called, and stop hides the panel and cancels any pending hide.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.ixretor.whosfanglobal.common.detail.DetailActivity;

public class PlayerControlTouchHelper implements View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Auto-hide delay in milliseconds, so the panel hides 3.5 s after it is shown or after start.
     */
    private static final long CLOSE_TIME = 3500;
    
    private GestureDetectorCompat gestureDetector;

    @Nullable
    private PlayerFragment fragment;

    private Handler autoHideHandler;

    private Runnable autoHideRunnable;
    private boolean stop = true;

    private View pnlControl;

    public PlayerControlTouchHelper(Context context, PlayerFragment fragment, View touchView, View pnlControl) {
        this.fragment = fragment;
        this.pnlControl = pnlControl;

        touchView.setOnTouchListener(this);

        gestureDetector = new GestureDetectorCompat(context, this);
        gestureDetector.setIsLongpressEnabled(true);

        autoHideHandler = new Handler();
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }

    private void showSystemUI() {
    }

    private void hideSystemUI() {
        // Acts only in full-screen mode and assumes the fragment's activity is a DetailActivity;
        // skipped when the activity is missing or finishing.
        if(fragment != null && fragment.isFullScreen()) {
            Activity activity = fragment.getActivity();
            if(activity != null && !activity.isFinishing()) {
                ((DetailActivity) activity).hideSystemUI();
            }
        }
    }

    private boolean isShown() {
        return pnlControl.getVisibility() == View.VISIBLE;
    }

    private void toggle() {
        if(stop) return;

        if(isShown()) {
            hide();
        }
        else {
            show(true);
        }
    }

    void hide() {
        // Cancels any queued auto-hide so it cannot fire after this hide.
        setAutoHide(false);
        pnlControl.setVisibility(View.GONE);
        hideSystemUI();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture; without it the detector would not report the later
        // single tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        toggle();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setAutoHide(boolean autoHide) {
        // Removing first restarts the countdown instead of queuing a second hide, so repeated
        // shows each get the full 3500 ms.
        if(autoHide){
            autoHideHandler.removeCallbacks(autoHideRunnable);
            autoHideHandler.postDelayed(autoHideRunnable, CLOSE_TIME);
        }
        else {
            autoHideHandler.removeCallbacks(autoHideRunnable);
        }
    }

    void show(boolean autoHide) {
        setAutoHide(autoHide);
        pnlControl.setVisibility(View.VISIBLE);
        showSystemUI();
    }

    public void start() {
        // Enables tap toggling and schedules a hide 3500 ms out.
        stop = false;
        setAutoHide(true);
    }

    public void stop() {
        stop = true;
        setAutoHide(false);
        hide();
    }
}

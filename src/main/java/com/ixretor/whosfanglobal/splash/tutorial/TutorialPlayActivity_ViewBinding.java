/*
 * Connects a TutorialPlayActivity to its content view. The constructor fills pnlPlayer,
 * surfaceView, pnlControl, btnStart, btnPause, seekBar, txtCurrent and txtRemain on the target.
 * The start and pause views get listeners that call target.onClick. unbind removes those two
 * listeners and drops its own references; the seek bar listener set in onCreate is not touched
 * here.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.VideoSurfaceView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TutorialPlayActivity_ViewBinding implements Unbinder {
  private TutorialPlayActivity target;

  private View btnStartView;

  private View btnPauseView;

  @UiThread
  public TutorialPlayActivity_ViewBinding(final TutorialPlayActivity target, View source) {
    this.target = target;

    View view;
    // The panels and buttons are taken as plain Views, and only the surface, seek bar and labels
    // are type-checked. Each required lookup throws if its id is missing from act_tutorial_play.
    target.pnlPlayer = Utils.findRequiredView(source, R.id.pnl_player_frame, "field 'pnlPlayer'");
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", VideoSurfaceView.class);
    target.pnlControl = Utils.findRequiredView(source, R.id.pnl_control, "field 'pnlControl'");
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    target.btnStart = view;
    btnStartView = view;
    // The debouncing listener ignores further clicks on bound views until the main thread has
    // handled this one, and onClick then picks start or pause by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    target.btnPause = view;
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.txtCurrent = Utils.findRequiredViewAsType(source, R.id.txt_current, "field 'txtCurrent'", TextView.class);
    target.txtRemain = Utils.findRequiredViewAsType(source, R.id.txt_remain, "field 'txtRemain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, so the listeners are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
  }
}

/*
 * Connects PlayerFragment's annotated fields to the views of its layout and routes clicks on eight
 * buttons to its onClick; unbind reverses this. The constructor looks up each view by id, stores
 * it in the fragment field, and for clickable buttons also keeps its own reference and attaches a
 * debouncing listener. unbind nulls every fragment field and removes every listener, and a second
 * unbind throws.
 */
package com.ixretor.whosfanglobal.common.util.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightFrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as bindings already cleared.
   */
  private PlayerFragment target;

  /**
   * Button references are held here so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewBtnPlay;

  private View viewBtnStart;

  private View viewBtnPause;

  private View viewBtnFullScreen;

  private View viewBtnNormalScreen;

  private View viewBtnNextPlay;

  /**
   * btn_next_cancel and btn_replay have no fragment field; these references are the only ones
   * kept.
   */
  private View viewBtnNextCancel;

  private View viewBtnReplay;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.pnlPlayerFrame = Utils.findRequiredViewAsType(source, R.id.pnl_player_frame, "field 'pnlPlayerFrame'", DynamicHeightFrameLayout.class);
    target.pnlPlayer = Utils.findRequiredViewAsType(source, R.id.pnl_player, "field 'pnlPlayer'", ViewGroup.class);
    target.pnlReady = Utils.findRequiredView(source, R.id.pnl_ready, "field 'pnlReady'");
    // The chained assignment stores the same view in the fragment field and in the local
    // reference.
    viewBtnPlay = target.btnPlay = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its reset is posted
    // to the main thread, so a quick double tap reaches onClick once.
    viewBtnPlay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.pnlPlaying = Utils.findRequiredView(source, R.id.pnl_playing, "field 'pnlPlaying'");
    viewBtnStart = target.btnStart = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    viewBtnStart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBtnPause = target.btnPause = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    viewBtnPause.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCurrent = Utils.findRequiredViewAsType(source, R.id.txt_current, "field 'txtCurrent'", TextView.class);
    target.txtRemain = Utils.findRequiredViewAsType(source, R.id.txt_remain, "field 'txtRemain'", TextView.class);
    viewBtnFullScreen = target.btnFullScreen = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onClick'");
    viewBtnFullScreen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBtnNormalScreen = target.btnNormalScreen = Utils.findRequiredView(source, R.id.btn_normal_screen, "field 'btnNormalScreen' and method 'onClick'");
    viewBtnNormalScreen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.pnlNextPlay = Utils.findRequiredView(source, R.id.pnl_next, "field 'pnlNextPlay'");
    viewBtnNextPlay = target.btnNextPlay = Utils.findRequiredView(source, R.id.btn_next_play, "field 'btnNextPlay' and method 'onClick'");
    viewBtnNextPlay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressNext = Utils.findRequiredViewAsType(source, R.id.next_progress, "field 'progressNext'", ProgressBar.class);
    // Looked up only for its click handler, with no field in the fragment.
    viewBtnNextCancel = Utils.findRequiredView(source, R.id.btn_next_cancel, "method 'onClick'");
    viewBtnNextCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewBtnReplay = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    viewBtnReplay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.progress = null;
    target.pnlPlayerFrame = null;
    target.pnlPlayer = null;
    target.pnlReady = null;
    target.btnPlay = null;
    target.txtDuration = null;
    target.pnlPlaying = null;
    target.btnStart = null;
    target.btnPause = null;
    target.txtCurrent = null;
    target.txtRemain = null;
    target.btnFullScreen = null;
    target.btnNormalScreen = null;
    target.seekBar = null;
    target.pnlNextPlay = null;
    target.btnNextPlay = null;
    target.progressNext = null;

    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewBtnPause.setOnClickListener(null);
    viewBtnPause = null;
    viewBtnFullScreen.setOnClickListener(null);
    viewBtnFullScreen = null;
    viewBtnNormalScreen.setOnClickListener(null);
    viewBtnNormalScreen = null;
    viewBtnNextPlay.setOnClickListener(null);
    viewBtnNextPlay = null;
    viewBtnNextCancel.setOnClickListener(null);
    viewBtnNextCancel = null;
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
  }
}

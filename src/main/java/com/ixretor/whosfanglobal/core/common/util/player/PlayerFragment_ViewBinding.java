/*
 * Binds a PlayerFragment's views and click handlers to the inflated layout, and unbinds them
 * later. The constructor looks up each view by id in the source view and stores it in a field of
 * the fragment. Each clickable view gets a listener that forwards to the fragment's single
 * onClick(View). The clickable views are also kept in this object's own fields so that unbind()
 * can detach their listeners after the fragment's fields have been cleared. The constructor runs
 * once. unbind() may run only once after it: a second call throws, because the fragment reference
 * has already been cleared.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightFrameLayout;

/**
 * Implements ButterKnife's Unbinder, so the fragment holds this object and calls unbind() when its
 * views go away.
 */
public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value here is how a repeated unbind is
   * detected.
   */
  private PlayerFragment target;

  /**
   * Each View field below keeps a clickable view only so unbind() can remove its listener, because
   * the fragment's own fields are nulled first.
   */
  private View btnPlayView;
  private View btnStartView;
  private View btnPauseView;
  private View btnFullScreenView;
  private View btnNormalScreenView;
  private View btnNextPlayView;
  private View btnNextCancelView;
  private View btnReplayView;

  /**
   * Must run on the main thread, because it touches views and sets listeners.
   */
  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is stored in the fragment's field and in this object's
    // field, and then gets its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted description names the field in that error.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.pnlPlayerFrame = Utils.findRequiredViewAsType(source, R.id.pnl_player_frame, "field 'pnlPlayerFrame'", DynamicHeightFrameLayout.class);
    target.pnlPlayer = Utils.findRequiredViewAsType(source, R.id.pnl_player, "field 'pnlPlayer'", ViewGroup.class);
    target.pnlReady = Utils.findRequiredView(source, R.id.pnl_ready, "field 'pnlReady'");
    // btn_play is held as a plain View, so only its presence is checked, not its type.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = view;
    btnPlayView = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled; every button forwards to the same onClick, which must tell them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.pnlPlaying = Utils.findRequiredView(source, R.id.pnl_playing, "field 'pnlPlaying'");
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    target.btnStart = view;
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    target.btnPause = view;
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCurrent = Utils.findRequiredViewAsType(source, R.id.txt_current, "field 'txtCurrent'", TextView.class);
    target.txtRemain = Utils.findRequiredViewAsType(source, R.id.txt_remain, "field 'txtRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onClick'");
    target.btnFullScreen = view;
    btnFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_normal_screen, "field 'btnNormalScreen' and method 'onClick'");
    target.btnNormalScreen = view;
    btnNormalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.pnlNextPlay = Utils.findRequiredView(source, R.id.pnl_next, "field 'pnlNextPlay'");
    view = Utils.findRequiredView(source, R.id.btn_next_play, "field 'btnNextPlay' and method 'onClick'");
    target.btnNextPlay = view;
    btnNextPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressNext = Utils.findRequiredViewAsType(source, R.id.next_progress, "field 'progressNext'", ProgressBar.class);
    // btn_next_cancel and btn_replay have no fragment field; they are looked up only to attach
    // onClick, so this object's field is their only reference.
    view = Utils.findRequiredView(source, R.id.btn_next_cancel, "method 'onClick'");
    btnNextCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    btnReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // call sees null and throws instead of clearing again.
    PlayerFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every fragment field that the constructor set, so the fragment keeps no references to
    // views from a destroyed layout.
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

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // fragment.
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
    btnFullScreenView.setOnClickListener(null);
    btnFullScreenView = null;
    btnNormalScreenView.setOnClickListener(null);
    btnNormalScreenView = null;
    btnNextPlayView.setOnClickListener(null);
    btnNextPlayView = null;
    btnNextCancelView.setOnClickListener(null);
    btnNextCancelView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
  }
}

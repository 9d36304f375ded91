/*
 * Binds six buttons of a login layout to click handlers on the activity. The constructor finds
 * each button by id in the given root view, stores it in a field, and attaches a debouncing
 * listener that calls the matching method on the target. unbind later removes each listener and
 * drops each stored view.
 */
package com.ixretor.whosfanglobal.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private View btnLine;

  private View btnKakao;

  private View btnTwitter;

  private View btnNaver;

  private View btnFacebook;

  private View btnJoinProblem;

  /**
   * Must run on the UI thread. The target is kept only by the listeners, so no field of this class
   * refers to the activity.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View view) {
    // findRequiredView throws if the layout has no view with this id. The description string names
    // the handler in that exception's message.
    btnLine = Utils.findRequiredView(view, R.id.btn_line, "method 'onLineClick'");
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a double
    // tap calls onLineClick once.
    btnLine.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineClick();
      }
    });
    btnKakao = Utils.findRequiredView(view, R.id.btn_kakao, "method 'onKakaoClick'");
    btnKakao.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKakaoClick();
      }
    });
    btnTwitter = Utils.findRequiredView(view, R.id.btn_twitter, "method 'onTwitterClick'");
    btnTwitter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClick();
      }
    });
    btnNaver = Utils.findRequiredView(view, R.id.btn_naver, "method 'onNaverClick'");
    btnNaver.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNaverClick();
      }
    });
    btnFacebook = Utils.findRequiredView(view, R.id.btn_facebook, "method 'onFacebookClick'");
    btnFacebook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    btnJoinProblem = Utils.findRequiredView(view, R.id.btn_join_problem, "method 'onJoinProblemClick'");
    btnJoinProblem.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinProblemClick();
      }
    });
  }

  /**
   * Removing each listener drops that anonymous listener's reference to the activity. Clearing the
   * field means the binding no longer holds the view. Fields are not null-checked here, so unbind
   * relies on the constructor having assigned every one of them.
   */
  @Override
  @CallSuper
  public void unbind() {
    btnLine.setOnClickListener(null);
    btnLine = null;
    btnKakao.setOnClickListener(null);
    btnKakao = null;
    btnTwitter.setOnClickListener(null);
    btnTwitter = null;
    btnNaver.setOnClickListener(null);
    btnNaver = null;
    btnFacebook.setOnClickListener(null);
    btnFacebook = null;
    btnJoinProblem.setOnClickListener(null);
    btnJoinProblem = null;
  }
}

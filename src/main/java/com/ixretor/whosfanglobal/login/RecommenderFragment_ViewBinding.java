/*
 * Binds RecommenderFragment to its layout by finding the recommend button and forwarding its
 * clicks, through a debouncing listener, to onOkClick. Calling unbind removes the listener and
 * drops both references; unbind may be called only once.
 */
package com.ixretor.whosfanglobal.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class RecommenderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RecommenderFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View recommendButton;

  @UiThread
  public RecommenderFragment_ViewBinding(final RecommenderFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btn_recommend; the quoted method name only appears in that error.
    view = Utils.findRequiredView(source, R.id.btn_recommend, "method 'onOkClick'");
    recommendButton = view;
    // The debouncing listener drops a rapid repeat click, so onOkClick does not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here instead of failing on the null button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    recommendButton.setOnClickListener(null);
    recommendButton = null;
  }
}

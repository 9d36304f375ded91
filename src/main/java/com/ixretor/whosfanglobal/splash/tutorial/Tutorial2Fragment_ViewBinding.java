/*
 * Connects a Tutorial2Fragment to its inflated layout. The constructor finds btn_go_tutorial in
 * source and forwards its clicks to target.onClick. unbind detaches that listener and drops both
 * references, so the binding no longer holds the fragment or the button.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Tutorial2Fragment_ViewBinding implements Unbinder {
  private Tutorial2Fragment target;

  private View btnGoTutorialView;

  @UiThread
  public Tutorial2Fragment_ViewBinding(final Tutorial2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the string names the bound method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_go_tutorial, "method 'onClick'");
    btnGoTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnGoTutorialView.setOnClickListener(null);
    btnGoTutorialView = null;
  }
}

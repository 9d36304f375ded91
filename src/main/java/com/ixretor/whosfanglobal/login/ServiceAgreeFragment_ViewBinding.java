/*
 * Binds the terms panel, privacy panel, indicator and next button of the service-agreement layout
 * into fields of the fragment, and routes next-button clicks to its onClick. unbind clears those
 * fields and the listener, and uses the stored target to detect a second call.
 */
package com.ixretor.whosfanglobal.login;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ServiceAgreeFragment_ViewBinding implements Unbinder {
  private ServiceAgreeFragment target;

  private View btnNext;

  @UiThread
  public ServiceAgreeFragment_ViewBinding(final ServiceAgreeFragment target, View source) {
    this.target = target;

    View view;
    // Besides requiring the view, this casts it to ViewGroup and fails if the view has another
    // type.
    target.pnlTerms = Utils.findRequiredViewAsType(source, R.id.pnl_terms, "field 'pnlTerms'", ViewGroup.class);
    target.pnlPrivacy = Utils.findRequiredViewAsType(source, R.id.pnl_privacy, "field 'pnlPrivacy'", ViewGroup.class);
    target.indicator1 = Utils.findRequiredView(source, R.id.indicator_1, "field 'indicator1'");
    // The view is stored both in the fragment and in this binding, so unbind can still remove its
    // listener after the fragment's field has been nulled.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceAgreeFragment target = this.target;
    // The target is nulled on the first unbind, so any later call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pnlTerms = null;
    target.pnlPrivacy = null;
    target.indicator1 = null;
    target.btnNext = null;

    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}

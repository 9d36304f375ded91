/*
 * Fills WFToolbar's bound view fields by looking each one up by id in the source view, and clears
 * them again on unbind.
 */
package com.ixretor.whosfanglobal.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.Utils;

public class WFToolbar_ViewBinding implements Unbinder {
  private WFToolbar target;

  @UiThread
  public WFToolbar_ViewBinding(WFToolbar target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails here instead of leaving a null field.
    target.btnBack = Utils.findRequiredView(source, R.id.ab_back, "field 'btnBack'");
    target.logo = Utils.findRequiredView(source, R.id.ab_logo, "field 'logo'");
    target.title = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'title'", TextView.class);
    target.pnlButtons = Utils.findRequiredViewAsType(source, R.id.pnl_buttons, "field 'pnlButtons'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WFToolbar target = this.target;
    // A binding can be released only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.logo = null;
    target.title = null;
    target.pnlButtons = null;
  }
}

/*
 * Assigns MyUsageViewHolder's three TextView fields by id from the source view, checking that each
 * exists and is a TextView, and clears them again on unbind.
 */
package com.ixretor.whosfanglobal.my.credit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import butterknife.internal.Utils;

public class MyUsageViewHolder_ViewBinding implements Unbinder {
  private MyUsageViewHolder target;

  @UiThread
  public MyUsageViewHolder_ViewBinding(MyUsageViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the id is missing or has the
    // wrong type; the first failure stops the later assignments.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtCredit = Utils.findRequiredViewAsType(source, R.id.txt_credit, "field 'txtCredit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUsageViewHolder target = this.target;
    // unbind is single-use: target is nulled on the first call, so a second call throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDate = null;
    target.txtCredit = null;
  }
}

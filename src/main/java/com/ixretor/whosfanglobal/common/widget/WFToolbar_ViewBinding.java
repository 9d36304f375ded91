package com.ixretor.whosfanglobal.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

import h.c;

public class WFToolbar_ViewBinding implements Unbinder {
  private WFToolbar target;

  @UiThread
  public WFToolbar_ViewBinding(WFToolbar target, View source) {
    this.target = target;

    target.btnBack = c.c(source, R.id.ab_back, "field 'btnBack'");
    target.logo = c.c(source, R.id.ab_logo, "field 'logo'");
    target.title = c.d(source, R.id.ab_title, "field 'title'", TextView.class);
    target.pnlButtons = c.d(source, R.id.pnl_buttons, "field 'pnlButtons'", ViewGroup.class);
  }
}

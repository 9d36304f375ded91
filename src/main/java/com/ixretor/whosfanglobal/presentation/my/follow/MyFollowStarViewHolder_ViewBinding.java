/*
 * Connects MyFollowStarViewHolder's fields to views found by id inside the row, and later detaches
 * them. The constructor looks up each view in source and assigns it to the target's matching
 * field, failing when a view is absent or of the wrong type. unbind clears the target reference
 * and every bound field, so the holder stops referencing those views. Each binding may be unbound
 * only once.
 */
package com.ixretor.whosfanglobal.presentation.my.follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyFollowStarViewHolder_ViewBinding implements Unbinder {
  private MyFollowStarViewHolder target;

  @UiThread
  public MyFollowStarViewHolder_ViewBinding(MyFollowStarViewHolder target, View source) {
    this.target = target;

    target.pnlBody = Utils.findRequiredView(source, R.id.pnlBody, "field 'pnlBody'");
    target.selected = Utils.findRequiredView(source, R.id.selected, "field 'selected'");
    target.handle = Utils.findRequiredView(source, R.id.handle, "field 'handle'");
    target.txtOrder = Utils.findRequiredViewAsType(source, R.id.txtOrder, "field 'txtOrder'", TextView.class);
    target.imgFirst = Utils.findRequiredView(source, R.id.imgFirst, "field 'imgFirst'");
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", RoundedImageView.class);
    target.btnFavorite = Utils.findRequiredView(source, R.id.btnFavorite, "field 'btnFavorite'");
    target.btnUnfollow = Utils.findRequiredView(source, R.id.btnUnfollow, "field 'btnUnfollow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowStarViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used, while the local copy still serves
    // the assignments below.
    this.target = null;

    target.pnlBody = null;
    target.selected = null;
    target.handle = null;
    target.txtOrder = null;
    target.imgFirst = null;
    target.txtName = null;
    target.imgLogo = null;
    target.btnFavorite = null;
    target.btnUnfollow = null;
  }
}

/*
 * Looks up each of MyFollowStarViewHolder's nine view fields by id in the source view and assigns
 * it. Plain View fields use findRequiredView, while the TextView and RoundedImageView fields are
 * also checked for type. unbind nulls all nine fields and the stored target.
 */
package com.ixretor.whosfanglobal.my.follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class MyFollowStarViewHolder_ViewBinding implements Unbinder {
  private MyFollowStarViewHolder target;

  /**
   * Runs view lookups on the given source, so it belongs on the UI thread.
   */
  @UiThread
  public MyFollowStarViewHolder_ViewBinding(MyFollowStarViewHolder target, View source) {
    this.target = target;

    // Assignments run in declaration order; the first missing id throws and leaves every later
    // field unset.
    target.pnlBody = Utils.findRequiredView(source, R.id.pnl_body, "field 'pnlBody'");
    target.selected = Utils.findRequiredView(source, R.id.selected_view, "field 'selected'");
    target.handle = Utils.findRequiredView(source, R.id.btn_handle, "field 'handle'");
    target.txtOrder = Utils.findRequiredViewAsType(source, R.id.txt_order, "field 'txtOrder'", TextView.class);
    target.imgFirst = Utils.findRequiredView(source, R.id.img_first, "field 'imgFirst'");
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    // Checked against RoundedImageView rather than TextView, so a layout that swaps in another
    // image view type fails here.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", RoundedImageView.class);
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
    target.btnUnfollow = Utils.findRequiredView(source, R.id.btn_unfollow, "field 'btnUnfollow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowStarViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields of an
    // already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views.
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

package com.ixretor.whosfanglobal.presentation.my.follow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.c_2;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Fills and later clears the holder's view fields.
 */
public class MyFollowStarViewHolder_ViewBinding implements Unbinder {
  private MyFollowStarViewHolder target;

  @UiThread
  public MyFollowStarViewHolder_ViewBinding(MyFollowStarViewHolder target, View source) {
    this.target = target;

    target.pnlBody = c_2.c(source, R.id.pnlBody, "field 'pnlBody'");
    target.selected = c_2.c(source, R.id.selected, "field 'selected'");
    target.handle = c_2.c(source, R.id.handle, "field 'handle'");
    // Typed lookups cast the found view to the given class; the untyped ones leave it as View.
    target.txtOrder = c_2.d(source, R.id.txtOrder, "field 'txtOrder'", TextView.class);
    target.imgFirst = c_2.c(source, R.id.imgFirst, "field 'imgFirst'");
    target.txtName = c_2.d(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgLogo = c_2.d(source, R.id.imgLogo, "field 'imgLogo'", RoundedImageView.class);
    target.btnFavorite = c_2.c(source, R.id.btnFavorite, "field 'btnFavorite'");
    target.btnUnfollow = c_2.c(source, R.id.btnUnfollow, "field 'btnUnfollow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowStarViewHolder target = this.target;
    // A second unbind throws instead of being a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the guard above trips on any later unbind.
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

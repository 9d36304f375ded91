/*
 * Binds the holder's two image fields to the views with ids img_01 and img_02 when created, and
 * nulls them on unbind before the base binding releases its own views.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;

public class FeedTwoImageViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedTwoImageViewHolder target;

  @UiThread
  public FeedTwoImageViewHolder_ViewBinding(FeedTwoImageViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // A missing or wrongly typed view throws at once, and the message includes the field name.
    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
    target.img_02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img_02'", FeedImageView.class);
  }

  @Override
  public void unbind() {
    FeedTwoImageViewHolder target = this.target;
    // Only one unbind is allowed; this.target is nulled right after, so a repeated call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_01 = null;
    target.img_02 = null;

    super.unbind();
  }
}

/*
 * When the holder is bound, fills its three image fields from the source view by id; on unbind,
 * sets them back to null. The base binding handles inherited views in both steps, and its
 * constructor runs first.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;

public class FeedThreeImageViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedThreeImageViewHolder target;

  @UiThread
  public FeedThreeImageViewHolder_ViewBinding(FeedThreeImageViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a FeedImageView,
    // and the message names the field.
    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
    target.img_02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img_02'", FeedImageView.class);
    target.img_03 = Utils.findRequiredViewAsType(source, R.id.img_03, "field 'img_03'", FeedImageView.class);
  }

  @Override
  public void unbind() {
    FeedThreeImageViewHolder target = this.target;
    // target is cleared right after this check, so a repeated unbind reaches the check with null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_01 = null;
    target.img_02 = null;
    target.img_03 = null;

    super.unbind();
  }
}

/*
 * Binds the two image slots of a two-image feed holder after the base binding has set the shared
 * fields. Both lookups are required, so a layout without either id, or with another view type
 * there, fails at construction.
 */
package com.ixretor.whosfanglobal.common.content;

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

    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
    target.img_02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img_02'", FeedImageView.class);
  }

}

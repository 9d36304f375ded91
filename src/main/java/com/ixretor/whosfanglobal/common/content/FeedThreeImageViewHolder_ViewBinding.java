/*
 * Binds the three image slots of a three-image feed holder to their views. The base binding runs
 * first, then each FeedImageView field is looked up by id in the source view. A missing id or a
 * view of another type fails here, when the binding is built.
 */
package com.ixretor.whosfanglobal.common.content;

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

    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
    target.img_02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img_02'", FeedImageView.class);
    target.img_03 = Utils.findRequiredViewAsType(source, R.id.img_03, "field 'img_03'", FeedImageView.class);
  }

}

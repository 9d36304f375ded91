/*
 * When the holder is bound, looks up its image view by id and stores it in the field; on unbind,
 * clears that field. The base binding handles the inherited views in both steps.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;

public class FeedOneImageViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedOneImageViewHolder target;

  @UiThread
  public FeedOneImageViewHolder_ViewBinding(FeedOneImageViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Throws an exception naming the field if the layout has no img_01 or that view is not a
    // FeedImageView.
    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
  }

  @Override
  public void unbind() {
    FeedOneImageViewHolder target = this.target;
    // unbind may run only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_01 = null;

    super.unbind();
  }
}

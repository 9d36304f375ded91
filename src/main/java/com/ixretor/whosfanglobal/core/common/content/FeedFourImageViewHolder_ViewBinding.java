/*
 * Extends the base binding with the five views of the four-image row. The superclass constructor
 * fills the shared optional fields first. Each of the five is then looked up as required, so a
 * layout that lacks one fails when binding. unbind clears these fields before delegating to the
 * base unbind, and each level keeps its own target, so each level detects a repeated unbind.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;

public class FeedFourImageViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedFourImageViewHolder target;

  @UiThread
  public FeedFourImageViewHolder_ViewBinding(FeedFourImageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.img_01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img_01'", FeedImageView.class);
    target.img_02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img_02'", FeedImageView.class);
    target.img_03 = Utils.findRequiredViewAsType(source, R.id.img_03, "field 'img_03'", FeedImageView.class);
    target.img_04 = Utils.findRequiredViewAsType(source, R.id.img_04, "field 'img_04'", FeedImageView.class);
    target.txtMore = Utils.findRequiredViewAsType(source, R.id.txtMore, "field 'txtMore'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedFourImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_01 = null;
    target.img_02 = null;
    target.img_03 = null;
    target.img_04 = null;
    target.txtMore = null;

    super.unbind();
  }
}

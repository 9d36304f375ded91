/*
 * Butter Knife binding for ContentViewHolder: looks up each card view by id in the row layout,
 * assigns it to the holder's fields, and nulls them again on unbind.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContentViewHolder_ViewBinding implements Unbinder {
  private ContentViewHolder target;

  /**
   * Must run on the UI thread; source is the inflated row view.
   */
  @UiThread
  public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated type, naming the
    // field in the message.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", FeedImageView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", RoundedImageView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtPlay = Utils.findRequiredViewAsType(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
    target.txtChat = Utils.findRequiredViewAsType(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
    target.txtLike = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txtLike'", TextView.class);
    target.txtStarDate = Utils.findRequiredViewAsType(source, R.id.txt_star_date, "field 'txtStarDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentViewHolder target = this.target;
    // Unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the holder no longer references the views.
    target.imgThumbnail = null;
    target.imgProfile = null;
    target.txtDuration = null;
    target.txtTitle = null;
    target.txtPlay = null;
    target.txtChat = null;
    target.txtLike = null;
    target.txtStarDate = null;
  }
}

/*
 * Assigns each view field of a CommentViewHolder by looking up its id in the given source view. It
 * also nulls those fields again on unbind. The required lookups fail if an id is missing or, for
 * typed lookups, if the view has another type. The strings name the field for that failure
 * message.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  /**
   * Runs on the UI thread, since it touches views.
   */
  @UiThread
  public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", RoundedImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    // btnMore is a plain View, so no type check is needed here.
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", Button.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btnReply'", Button.class);
    target.gifMark = Utils.findRequiredViewAsType(source, R.id.gif_mark, "field 'gifMark'", ImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'imgComment'", DynamicHeightImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is detected even though it reuses the
    // same local reference.
    this.target = null;

    target.imgThumbnail = null;
    target.txtContent = null;
    target.btnMore = null;
    target.txtDate = null;
    target.btnLike = null;
    target.btnReply = null;
    target.gifMark = null;
    target.imgComment = null;
  }
}

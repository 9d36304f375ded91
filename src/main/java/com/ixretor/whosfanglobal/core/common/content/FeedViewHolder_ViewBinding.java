/*
 * When created, looks up each of the row's fourteen views by id in the source view and stores it
 * in the matching holder field. On unbind, it nulls every one of those fields and then lets the
 * base binding release its own.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedViewHolder target;

  @UiThread
  public FeedViewHolder_ViewBinding(FeedViewHolder target, View source) {
    // The base binding runs first, so inherited fields are set before this class fills in its own.
    super(target, source);
    this.target = target;

    // A typed lookup throws if the id is absent or the view has another class, and the quoted
    // field name appears in that message.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumbnail'", RoundedImageView.class);
    target.txtStar = Utils.findRequiredViewAsType(source, R.id.txt_star, "field 'txtStar'", TextView.class);
    target.txtRdate = Utils.findRequiredViewAsType(source, R.id.txt_rdate, "field 'txtRdate'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.chHeart = Utils.findRequiredViewAsType(source, R.id.ch_heart, "field 'chHeart'", ImageView.class);
    // The button views are fetched without a type check because their fields are declared as plain
    // View.
    target.btnChat = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat'");
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.txtPlay = Utils.findRequiredViewAsType(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
    target.txtChat = Utils.findRequiredViewAsType(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
    target.txtFavorite = Utils.findRequiredViewAsType(source, R.id.txt_favorite, "field 'txtFavorite'", TextView.class);
    target.scrHashtag = Utils.findRequiredViewAsType(source, R.id.scr_hashtag, "field 'scrHashtag'", HorizontalScrollView.class);
    target.linearHashtag = Utils.findRequiredViewAsType(source, R.id.linear_hashtag, "field 'linearHashtag'", LinearLayout.class);
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
  }

  @Override
  public void unbind() {
    FeedViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder object no longer holds references to its views after
    // unbind.
    target.imgThumbnail = null;
    target.txtStar = null;
    target.txtRdate = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.chHeart = null;
    target.btnChat = null;
    target.btnShare = null;
    target.txtPlay = null;
    target.txtChat = null;
    target.txtFavorite = null;
    target.scrHashtag = null;
    target.linearHashtag = null;
    target.btnMore = null;

    // The base binding clears the inherited fields last.
    super.unbind();
  }
}

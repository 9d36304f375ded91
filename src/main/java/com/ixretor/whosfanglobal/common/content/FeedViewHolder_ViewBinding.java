/*
 * Binds every field of a full feed row to its view by id, after the base binding has set the
 * fields it declares. Typed lookups check that each view is of the declared class. The chat, share
 * and more buttons are declared as plain View, so they use the untyped lookup. Every lookup is
 * required: if any id is absent from the layout, the binding fails when it is built. So an id
 * renamed in the layout must be changed here as well.
 */
package com.ixretor.whosfanglobal.common.content;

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
    // The base fields are bound first, so they are already set before this holder's own lookups
    // run.
    super(target, source);
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", RoundedImageView.class);
    target.txtStar = Utils.findRequiredViewAsType(source, R.id.txt_star, "field 'txtStar'", TextView.class);
    target.txtRdate = Utils.findRequiredViewAsType(source, R.id.txt_rdate, "field 'txtRdate'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.chHeart = Utils.findRequiredViewAsType(source, R.id.ch_heart, "field 'chHeart'", ImageView.class);
    // btnChat is a plain View field, so the untyped lookup suffices and no class check applies.
    target.btnChat = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat'");
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.txtPlay = Utils.findRequiredViewAsType(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
    target.txtChat = Utils.findRequiredViewAsType(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
    target.txtFavorite = Utils.findRequiredViewAsType(source, R.id.txt_favorite, "field 'txtFavorite'", TextView.class);
    target.scrHashtag = Utils.findRequiredViewAsType(source, R.id.scr_hashtag, "field 'scrHashtag'", HorizontalScrollView.class);
    target.linearHashtag = Utils.findRequiredViewAsType(source, R.id.linear_hashtag, "field 'linearHashtag'", LinearLayout.class);
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
  }

}

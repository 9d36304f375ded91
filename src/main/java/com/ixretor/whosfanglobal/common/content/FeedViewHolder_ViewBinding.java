package com.ixretor.whosfanglobal.common.content;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds every FeedViewHolder field from the item view. Each message string names the field being
 * filled.
 */
public class FeedViewHolder_ViewBinding extends FeedBaseViewHolder_ViewBinding {
  private FeedViewHolder target;

  @UiThread
  public FeedViewHolder_ViewBinding(FeedViewHolder target, View source) {
    // The base binding runs first, so the inherited fields exist before the subclass fields are
    // set.
    super(target, source);
    this.target = target;

    target.imgThumbnail = h.c.d(source, R.id.img_thumbnail, "field 'imgThumbnail'", RoundedImageView.class);
    target.txtStar = h.c.d(source, R.id.txt_star, "field 'txtStar'", TextView.class);
    target.txtRdate = h.c.d(source, R.id.txt_rdate, "field 'txtRdate'", TextView.class);
    target.txtTitle = h.c.d(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = h.c.d(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.chHeart = h.c.d(source, R.id.ch_heart, "field 'chHeart'", ImageView.class);
    // btnChat, btnShare and btnMore are declared as plain View, so these calls pass no class
    // argument.
    target.btnChat = h.c.c(source, R.id.btn_chat, "field 'btnChat'");
    target.btnShare = h.c.c(source, R.id.btn_share, "field 'btnShare'");
    target.txtPlay = h.c.d(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
    target.txtChat = h.c.d(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
    target.txtFavorite = h.c.d(source, R.id.txt_favorite, "field 'txtFavorite'", TextView.class);
    target.scrHashtag = h.c.d(source, R.id.scr_hashtag, "field 'scrHashtag'", HorizontalScrollView.class);
    target.linearHashtag = h.c.d(source, R.id.linear_hashtag, "field 'linearHashtag'", LinearLayout.class);
    target.btnMore = h.c.c(source, R.id.btn_more, "field 'btnMore'");
  }

}

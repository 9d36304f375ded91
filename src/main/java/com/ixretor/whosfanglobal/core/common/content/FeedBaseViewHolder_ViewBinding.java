/*
 * Connects the FeedBaseViewHolder fields to views inside a row and clears them again. The
 * constructor looks up every field as optional. Typed fields go through
 * Utils.findOptionalViewAsType, which yields null when the id is absent and otherwise checks the
 * view's class. Plain View fields use findViewById directly. unbind nulls the same fields and can
 * run only once per instance.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedBaseViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is how a second unbind is detected.
   */
  private FeedBaseViewHolder target;

  @UiThread
  public FeedBaseViewHolder_ViewBinding(FeedBaseViewHolder target, View source) {
    this.target = target;

    target.pnlAuthor = Utils.findOptionalViewAsType(source, R.id.pnlAuthor, "field 'pnlAuthor'", ViewGroup.class);
    target.txtDebug = Utils.findOptionalViewAsType(source, R.id.txtDebug, "field 'txtDebug'", TextView.class);
    target.imgProfile = Utils.findOptionalViewAsType(source, R.id.imgProfile, "field 'imgProfile'", RoundedImageView.class);
    target.txtStar = Utils.findOptionalViewAsType(source, R.id.txtStar, "field 'txtStar'", TextView.class);
    target.txtRdate = Utils.findOptionalViewAsType(source, R.id.txtRdate, "field 'txtRdate'", TextView.class);
    target.txtTitle = Utils.findOptionalViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.cbHeart = Utils.findOptionalViewAsType(source, R.id.cbHeart, "field 'cbHeart'", ImageView.class);
    // btnChat, btnShare and btnMore are plain View fields, so no class check applies, and the null
    // that findViewById returns for a missing id is stored as is.
    target.btnChat = source.findViewById(R.id.btnChat);
    target.btnShare = source.findViewById(R.id.btnShare);
    target.txtPlay = Utils.findOptionalViewAsType(source, R.id.txtPlay, "field 'txtPlay'", TextView.class);
    target.txtChat = Utils.findOptionalViewAsType(source, R.id.txtChat, "field 'txtChat'", TextView.class);
    target.layoutSns = Utils.findOptionalViewAsType(source, R.id.layoutSns, "field 'layoutSns'", ConstraintLayout.class);
    target.txtFavorite = Utils.findOptionalViewAsType(source, R.id.txtFavorite, "field 'txtFavorite'", TextView.class);
    target.scrHashtag = Utils.findOptionalViewAsType(source, R.id.scrHashtag, "field 'scrHashtag'", HorizontalScrollView.class);
    target.linearHashtag = Utils.findOptionalViewAsType(source, R.id.linearHashtag, "field 'linearHashtag'", LinearLayout.class);
    target.btnMore = source.findViewById(R.id.btnMore);
    target.layoutCrawling = Utils.findOptionalViewAsType(source, R.id.layoutCrawling, "field 'layoutCrawling'", ConstraintLayout.class);
    target.imgThumbnailCrawling = Utils.findOptionalViewAsType(source, R.id.imgThumbnailCrawling, "field 'imgThumbnailCrawling'", ImageView.class);
    target.txtTitleCrawling = Utils.findOptionalViewAsType(source, R.id.txtTitleCrawling, "field 'txtTitleCrawling'", TextView.class);
    target.txtUrlCrawling = Utils.findOptionalViewAsType(source, R.id.txtUrlCrawling, "field 'txtUrlCrawling'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pnlAuthor = null;
    target.txtDebug = null;
    target.imgProfile = null;
    target.txtStar = null;
    target.txtRdate = null;
    target.txtTitle = null;
    target.cbHeart = null;
    target.btnChat = null;
    target.btnShare = null;
    target.txtPlay = null;
    target.txtChat = null;
    target.layoutSns = null;
    target.txtFavorite = null;
    target.scrHashtag = null;
    target.linearHashtag = null;
    target.btnMore = null;
    target.layoutCrawling = null;
    target.imgThumbnailCrawling = null;
    target.txtTitleCrawling = null;
    target.txtUrlCrawling = null;
  }
}

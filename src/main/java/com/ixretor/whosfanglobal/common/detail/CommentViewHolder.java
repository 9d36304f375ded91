/*
 * Binds a comment row's views with ButterKnife, makes the holder the click listener of the more,
 * like, reply and comment-image views, and hides the GIF mark from the start.
 */
package com.ixretor.whosfanglobal.common.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.ixretor.whosfanglobal.R;

import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentViewHolder extends ItemViewHolder {

   @BindView(R.id.img_thumbnail)
   RoundedImageView imgThumbnail;

   @BindView(R.id.btn_like)
   Button btnLike;

   @BindView(R.id.gif_mark)
   ImageView gifMark;

   @BindView(R.id.img_comment)
   DynamicHeightImageView imgComment;

   @BindView(R.id.txt_date)
   TextView txtDate;

   @BindView(R.id.txt_content)
   TextView txtContent;

   @BindView(R.id.btn_reply)
   public Button btnReply;

   @BindView(R.id.btn_more)
   public View btnMore;

   public CommentViewHolder(View itemView) {
      super(itemView);
      // Binding must run before the listener calls below, because the fields stay null until
      // ButterKnife fills them; the four ids match those CommentFragment.onItemClickInternal
      // switches on.
      ButterKnife.bind(this, itemView);
      btnMore.setOnClickListener(this);
      btnLike.setOnClickListener(this);
      btnReply.setOnClickListener(this);
      imgComment.setOnClickListener(this);
      gifMark.setVisibility(View.GONE);
   }
}

/*
 * Holds the views of one feed row: a rounded thumbnail, several text fields, a heart icon, a
 * horizontally scrolling hashtag strip with its inner LinearLayout, and three button views. The
 * constructor binds them all by id, then makes the holder the click listener of the more and share
 * buttons.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class FeedViewHolder extends FeedBaseViewHolder {

    @BindView(R.id.img_thumb)
    RoundedImageView imgThumbnail;

    @BindView(R.id.txt_star)
    TextView txtStar;

    @BindView(R.id.txt_rdate)
    TextView txtRdate;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_time)
    TextView txtTime;

    @BindView(R.id.ch_heart)
    ImageView chHeart;

    @BindView(R.id.btn_chat)
    View btnChat;

    @BindView(R.id.btn_share)
    View btnShare;

    @BindView(R.id.txt_play)
    TextView txtPlay;

    @BindView(R.id.txt_chat)
    TextView txtChat;

    @BindView(R.id.txt_favorite)
    TextView txtFavorite;

    @BindView(R.id.scr_hashtag)
    HorizontalScrollView scrHashtag;

    @BindView(R.id.linear_hashtag)
    LinearLayout linearHashtag;

    @BindView(R.id.btn_more)
    View btnMore;

    public FeedViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, itemView);

        // Passing this means the holder's onClick, which it inherits since it defines none,
        // receives taps on these buttons. ButterKnife.bind must run first, or btnMore and btnShare
        // are still null here.
        btnMore.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }
}

package com.ixretor.whosfanglobal.community.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import h.c;

public class ContentViewHolder_ViewBinding implements Unbinder {
    private ContentViewHolder target;

    @UiThread
    public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
        this.target = target;

        target.imgThumbnail = c.d(source, R.id.img_thumbnail, "field 'imgThumbnail'", FeedImageView.class);
        target.imgProfile = c.d(source, R.id.img_profile, "field 'imgProfile'", RoundedImageView.class);
        target.txtDuration = c.d(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        target.txtTitle = c.d(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtPlay = c.d(source, R.id.txt_play, "field 'txtPlay'", TextView.class);
        target.txtChat = c.d(source, R.id.txt_chat, "field 'txtChat'", TextView.class);
        target.txtLike = c.d(source, R.id.txt_like, "field 'txtLike'", TextView.class);
        target.txtStarDate = c.d(source, R.id.txt_star_date, "field 'txtStarDate'", TextView.class);
    }
}

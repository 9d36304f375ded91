/*
 * Fills one feed card from a ContentItem. bindContent picks one image source in priority order:
 * the video poster, then the first image in the list, then the star's profile. It shows either the
 * ratio-sized FeedImageView or the rounded profile view to match, and loads the image through
 * ImageLoader at the computed size. The contents text, the star name with elapsed time, and the
 * play, comment and like counts are set on every call, so a recycled holder does not keep the
 * previous item's text.
 */
package com.ixretor.whosfanglobal.community.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ImageData;
import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.ImageLoader;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContentViewHolder extends ItemViewHolder {
    @BindView(R.id.img_thumbnail) FeedImageView imgThumbnail;
    @BindView(R.id.img_profile) RoundedImageView imgProfile;
    @BindView(R.id.txt_duration) TextView txtDuration;
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.txt_play) TextView txtPlay;
    @BindView(R.id.txt_chat) TextView txtChat;
    @BindView(R.id.txt_like) TextView txtLike;
    @BindView(R.id.txt_star_date) TextView txtStarDate;

    public ContentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(ContentViewHolder.this, itemView);

    }

    public void bindContent(ContentItem item, Resources resources, RequestManager glide, int imageWidth) {

        // Height defaults to the width, and only the profile branch keeps that default. For
        // example, imageWidth 1000 gives 560 for a video poster and 850 for a list image.
        int thumbnailHeight = imageWidth;
        ImageView thumbnail = imgThumbnail.getImageView();
        ImageData imageItem;

        // Reset to the video ratio on every bind so a recycled holder does not keep 0.85 from an
        // earlier image item.
        imgThumbnail.setHeightRatio(0.56f);

        if (item.getVideo() != null && item.getVideo().getPoster() != null) {
            imageItem = item.getVideo().getPoster();
            thumbnailHeight = (int) (imageWidth * 0.56f);
            txtDuration.setVisibility(View.VISIBLE);
            // Playtime is scaled by 1000 in long arithmetic, so large values cannot overflow int.
            txtDuration.setText(DateFormatUtils.formatTime(item.getVideo().getPlaytime() * 1000L, true));
            imgProfile.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            imgThumbnail.updateImageState();
        } else if (item.getImageList() != null && item.getImageList().size() > 0) {
            imageItem = item.getImageList().get(0);
            thumbnailHeight = (int) (imageWidth * 0.85f);
            imgThumbnail.setHeightRatio(0.85f);

            txtDuration.setVisibility(View.GONE);
            imgProfile.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            imgThumbnail.updateImageState();
            // Animation starts only for images whose URL extension is gif, in any letter case.
            if (imageItem != null &&
                    !StringUtils.isEmpty(imageItem.getImageUrl()) &&
                    "gif".equalsIgnoreCase(CommonUtils.getFileExtension(imageItem.getImageUrl()))) {
                imgThumbnail.startGifAnimation();
            }

        } else if (item.getStar() != null && item.getStar().getProfile() != null) {
            imageItem = item.getStar().getProfile();
            // The profile branch loads into the rounded view instead of the thumbnail's ImageView.
            thumbnail = imgProfile;

            imgProfile.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.GONE);
            txtDuration.setVisibility(View.GONE);
        } else {
            imageItem = null;
            txtDuration.setVisibility(View.GONE);
        }

        // imageItem can also be null when the first element of the list is null; in that case both
        // views are cleared and the empty thumbnail is shown.
        if (imageItem != null) {
            ImageLoader.loadImage(glide, thumbnail, imageWidth, thumbnailHeight, imageItem, 0);
        } else {
            imgThumbnail.getImageView().setImageBitmap(null);
            imgThumbnail.updateImageState();
            imgProfile.setImageBitmap(null);

            imgThumbnail.setVisibility(View.VISIBLE);
            imgProfile.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(item.getContents())) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(item.getContents().trim());
        }
        // The star name prefix is written first and the elapsed time is appended after it, as
        // "name : " followed by the gap text; with no star, only the time remains.
        txtStarDate.setText(item.getStar() != null ? item.getStar().getName() + " : " : "");
        txtStarDate.append(DateFormatUtils.getGapTime(resources, item.getSdate()));
        txtPlay.setText(DateFormatUtils.formatCount(item.getPlayCnt()));
        txtChat.setText(DateFormatUtils.formatCount(item.getCommentCnt()));
        txtLike.setText(DateFormatUtils.formatCount(item.getLikeCnt()));
    }

}

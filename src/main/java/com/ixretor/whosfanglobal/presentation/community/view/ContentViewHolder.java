/*
 * Fills one content card from a ContentItem, picking a single image source and sizing it from the
 * width the adapter supplies. A video poster wins over the first attached image, which wins over
 * the star's profile picture. The chosen source decides which image view is shown, the height
 * ratio, and whether the duration and GIF badges appear. The title, the star name with relative
 * time, and the play, comment and like counts are filled afterwards.
 */
package com.ixretor.whosfanglobal.presentation.community.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder;
import com.ixretor.whosfanglobal.core.common.util.CommonUtils;
import com.ixretor.whosfanglobal.core.common.util.FormatUtils;
import com.ixretor.whosfanglobal.core.common.util.StringUtils;
import com.ixretor.whosfanglobal.core.common.util.ViewUtils;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.data.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.data.api.data.content.ImageData;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContentViewHolder extends RecyclerViewHolder {
    @BindView
    FeedImageView imgThumbnail;
	@BindView
	RoundedImageView imgProfile;
    @BindView
    TextView txtDuration;
    @BindView
    TextView txtTitle;
	@BindView
	TextView txtPlay;
	@BindView
	TextView txtChat;
	@BindView
	TextView txtLike;
    @BindView
    TextView txtStarDate;

    public ContentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(ContentItem item, Resources resources, RequestManager glide, int width) {

        int height = 0;

	    ImageView imageResourceView = imgThumbnail.getImageView();
        ImageData imageData = null;

        // Reset to 0.56 on every bind because a recycled holder may still carry the 0.85 ratio set
        // by an earlier image post.
        imgThumbnail.setHeightRatio(0.56f);

        if (item.getVideo() != null && item.getVideo().getPoster() != null) {
            imageData = item.getVideo().getPoster();
            // Height follows the 0.56 ratio, so a width of 300 px gives (int)168.0 = 168.
            height = (int)((float)width * 0.56f);

            txtDuration.setVisibility(View.VISIBLE);
            // Play time is multiplied by 1000 before formatting, so 95 is passed as 95000.
            txtDuration.setText(FormatUtils.formatDuration(item.getVideo().getPlaytime() * 1000, true));

            imgProfile.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            imgThumbnail.hideGifMark();

        } else if (item.getImageList() != null && (item.getImageList().size() > 0)) {
            imageData = item.getImageList().get(0);

            // Image posts use a taller 0.85 ratio, so a width of 300 gives a height of 255.
            height = (int)((float)width * 0.85f);
            imgThumbnail.setHeightRatio(0.85f);

            imgProfile.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            imgThumbnail.hideGifMark();

            // The GIF badge is shown only when the first image's URL has a gif extension, compared
            // case-insensitively.
            if ((imageData != null) &&
                    (!StringUtils.isEmpty(imageData.getImageUrl())) &&
	                ("gif".equalsIgnoreCase(CommonUtils.getExtension(imageData.getImageUrl())))) {
		        imgThumbnail.showGifMark();
            }

            txtDuration.setVisibility(View.GONE);

        } else if (item.getStar() != null && item.getStar().getProfile()  != null) {
            imageData = item.getStar().getProfile();
            // Profile pictures load into the rounded view instead of the thumbnail, with height
            // equal to width, so they come out square.
            imageResourceView = imgProfile;

            imgProfile.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.GONE);

            height = width;
            txtDuration.setVisibility(View.GONE);
        } else {
            txtDuration.setVisibility(View.GONE);
        }

        if (imageData != null) {
            ViewUtils.setImage(glide, imageResourceView, width, height, imageData, 0);
        } else {

            // With no image source, both views are cleared so a recycled holder does not keep
            // showing the previous item's picture.
            imgThumbnail.getImageView().setImageBitmap(null);
	        imgThumbnail.hideGifMark();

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

        if (item.getStar() != null) {
            // Star name and relative time share one view: the name is set here and the time is
            // appended below, giving the name, then " : ", then the gap time.
            txtStarDate.setText(item.getStar().getName() + " : ");
        } else {
            txtStarDate.setText("");
        }

	    txtStarDate.append(FormatUtils.getGapTime(resources, item.getSdate()));
        txtPlay.setText(FormatUtils.formatNumberWithUnit(item.getPlayCnt()));
        txtChat.setText(FormatUtils.formatNumberWithUnit(item.getCommentCnt()));
        txtLike.setText(FormatUtils.formatNumberWithUnit(item.getLikeCnt()));

	}
}

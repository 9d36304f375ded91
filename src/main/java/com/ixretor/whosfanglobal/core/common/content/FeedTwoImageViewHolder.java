/*
 * Shows two feed images side by side in one row, each half the available width, and loads them
 * through FeedOneImageViewHolder.setImage with indexes 0 and 1.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.api.data.content.ImageData;

import java.util.List;

public class FeedTwoImageViewHolder extends FeedBaseViewHolder {

    @BindView(R.id.img_01)
    FeedImageView img_01;

    @BindView(R.id.img_02)
    FeedImageView img_02;

    public FeedTwoImageViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(RequestManager glide, List<ImageData> imageList, int maxWidth, boolean isSmall) {
        // With no list, both slots are blanked here; a list holding one image gets its second slot
        // blanked inside setImage.
        if (imageList == null) {
            this.img_01.getImageView().setImageBitmap(null);
            this.img_02.getImageView().setImageBitmap(null);
            return;
        }

        int imageWidth;
        int imageHeight;

        // current row
        imageWidth = maxWidth / 2;
        // Example: a maxWidth of 1080 makes each image 540 wide and 604 high, the truncated value
        // of 1080 × 0.56.
        imageHeight = ((int) (maxWidth * 0.56f));
        FeedOneImageViewHolder.setImage(glide, this.img_01, imageWidth, imageHeight, imageList, 0, isSmall);
        FeedOneImageViewHolder.setImage(glide, this.img_02, imageWidth, imageHeight, imageList, 1, isSmall);
    }
}

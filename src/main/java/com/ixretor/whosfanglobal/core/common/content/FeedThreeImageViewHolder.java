/*
 * Lays out three feed images, one in the first row and two sharing the second row, and loads each
 * through FeedOneImageViewHolder.setImage with indexes 0, 1 and 2. A null list blanks all three
 * slots. A shorter list blanks only the slots whose index it lacks, and that happens inside
 * setImage.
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

public class FeedThreeImageViewHolder extends FeedBaseViewHolder {

    @BindView(R.id.img_01)
    FeedImageView img_01;

    @BindView(R.id.img_02)
    FeedImageView img_02;

    @BindView(R.id.img_03)
    FeedImageView img_03;

    public FeedThreeImageViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, itemView);
    }

    public void bindView(RequestManager glide, List<ImageData> imageList, int maxWidth, boolean isSmall) {
        if (imageList == null) {
            this.img_01.getImageView().setImageBitmap(null);
            this.img_02.getImageView().setImageBitmap(null);
            this.img_03.getImageView().setImageBitmap(null);
            return;
        }

        int imageWidth;
        int imageHeight;

        // 1st row
        imageWidth = maxWidth / 2;
        // Example: a maxWidth of 1080 gives a width of 540 and a height of (int) 604.8, which is
        // 604.
        imageHeight = (int) (maxWidth * 0.56f);
        FeedOneImageViewHolder.setImage(glide, this.img_01, imageWidth, imageHeight, imageList, 0, isSmall);

        // 2nd row
        imageWidth = maxWidth / 2;
        // The second-row height is half of the truncated first-row height: 1080 gives 604 / 2 =
        // 302, with the same width of 540.
        imageHeight = ((int) (maxWidth * 0.56f)) / 2;
        FeedOneImageViewHolder.setImage(glide, this.img_02, imageWidth, imageHeight, imageList, 1, isSmall);
        FeedOneImageViewHolder.setImage(glide, this.img_03, imageWidth, imageHeight, imageList, 2, isSmall);
    }
}

/*
 * Holds a feed row with two image slots and fills them from a list of image data. It passes the
 * first two entries to the shared loader in FeedOneImageViewHolder, or clears both slots when the
 * list is null.
 */
package com.ixretor.whosfanglobal.common.content;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.ImageData;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;

import java.util.List;

public class FeedTwoImageViewHolder extends FeedBaseViewHolder {
    @BindView(R.id.img_01)
    FeedImageView img_01;
    @BindView(R.id.img_02)
    FeedImageView img_02;

    public FeedTwoImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindImages(RequestManager requestManager, List<ImageData> images, int width, boolean showMultiImage) {
  		// Clearing both bitmaps means a reused holder shows no image from an earlier bind when
  		// this row has no images.
  		if(images == null) {
        img_01.getImageView().setImageBitmap(null);

        img_02.getImageView().setImageBitmap(null);
        
        return;
      }
      
      // Each slot gets half the width as its target width, while the height is 0.56 of the full
      // width; for example, width 1000 gives 500 wide and 560 high for both slots.
      int dstWidth = width / 2;
      int imageWidth = width;
      int imageHeight = (int)((float) imageWidth * 0.56f);

      FeedOneImageViewHolder.loadImage(requestManager, img_01, dstWidth, imageHeight, images, 0, showMultiImage);
      FeedOneImageViewHolder.loadImage(requestManager, img_02, dstWidth, imageHeight, images, 1, showMultiImage);

    }
}

/*
 * Shows a single feed image in a FeedImageView whose height follows a height ratio, and provides
 * setImage, which the two- and three-image holders also call for each of their slots. setImage
 * blanks a slot when there is no usable image at the given index, shows or hides the GIF mark
 * based on the URL's file extension, and passes the requested size to ViewUtils for loading.
 * bindView works out the height from the holder's ratio and always shows index 0.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.util.ViewUtils;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.api.data.content.ImageData;

import java.util.List;

public class FeedOneImageViewHolder extends FeedBaseViewHolder {

    @BindView(R.id.img_01)
    FeedImageView img_01;

    /**
     * The constructor overwrites this value, so 0.56 never takes effect once construction
     * finishes.
     */
    private float heightRatio = 0.56f;

    public FeedOneImageViewHolder(View view, float heightRatio) {
        super(view);
        ButterKnife.bind(this, itemView);
        this.heightRatio = heightRatio;
        this.img_01.setHeightRatio(heightRatio);
    }

    public static void setImage(RequestManager glide, FeedImageView img, int imageWidth, int imageHeight, List<ImageData> imageList, int imageIndex, boolean isSmall) {
        // A null list, an index past the end or an empty URL each blank the picture and return, so
        // the slot does not keep the image it showed before.
        if (imageList == null || imageList.size() <= imageIndex || StringUtils.isEmpty(imageList.get(imageIndex).getImageUrl())) {
            img.getImageView().setImageBitmap(null);
            return;
        }

        ImageData data = imageList.get(imageIndex);
        if (data == null) {
            img.getImageView().setImageBitmap(null);
            return;
        }

        String ext = CommonUtils.getFileExtension(data.getImageUrl());
        // The comparison ignores case, so both "gif" and "GIF" show the mark; any other extension
        // hides it.
        if ("gif".equalsIgnoreCase(ext)) {
            img.showGifMark();
        } else {
            img.hideGifMark();
        }

        ViewUtils.setImage(glide, img.getImageView(), imageWidth, imageHeight, data, 0, isSmall);
    }

    public void bindView(RequestManager glide, List<ImageData> imageList, int maxWidth, boolean isSmall) {
        int imageWidth = maxWidth;
        // Example: a maxWidth of 1080 with a ratio of 0.56 gives 604.8, which is truncated to 604.
        int imageHeight = (int) (imageWidth * heightRatio);
        setImage(glide, this.img_01, imageWidth, imageHeight, imageList, 0, isSmall);
    }
}

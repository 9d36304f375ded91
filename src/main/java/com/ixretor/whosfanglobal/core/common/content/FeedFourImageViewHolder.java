/*
 * Feed row for items with four or more images: one image requested at full width, three requested
 * at a third of that width, and a "+ N" label counting the images beyond four.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;

import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.common.widget.FeedImageView;
import com.ixretor.whosfanglobal.api.data.content.ImageData;

import java.util.List;

public class FeedFourImageViewHolder extends FeedBaseViewHolder {
    private boolean isHorizontal;

    @BindView(R.id.img_01)
    FeedImageView img_01;

    @BindView(R.id.img_02)
    FeedImageView img_02;

    @BindView(R.id.img_03)
    FeedImageView img_03;

    @BindView(R.id.img_04)
    FeedImageView img_04;

    @BindView(R.id.txtMore)
    TextView txtMore;

    public FeedFourImageViewHolder(View itemView, boolean isHorizontal) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.isHorizontal = isHorizontal;
    }

    /**
     * A null list clears all four images and hides the label. Otherwise the label shows the
     * overflow; for example, 7 images give "+ 3". The first image is requested at approximateWidth
     * by 0.56 of it, and the other three at approximateWidth / 3 square. That division is integer
     * division, so 1080 gives 360.
     */
    public void bindView(RequestManager glide, List<ImageData> list, int approximateWidth, boolean isAutoHeight) {
        if (list == null) {
            img_01.getImageView().setImageBitmap(null);
            img_02.getImageView().setImageBitmap(null);
            img_03.getImageView().setImageBitmap(null);
            img_04.getImageView().setImageBitmap(null);
            txtMore.setVisibility(View.GONE);
            return;
        }

        if (list.size() > 4) {
            txtMore.setVisibility(View.VISIBLE);
            txtMore.setText("+ " + (list.size() -4));
        } else {
            txtMore.setVisibility(View.GONE);
        }

        if (isHorizontal) {
            FeedOneImageViewHolder.setImage(glide, img_01, approximateWidth, (int) (approximateWidth * 0.56f), list, 0, isAutoHeight);
        } else {
            FeedOneImageViewHolder.setImage(glide, img_01, approximateWidth, (int) (approximateWidth * 0.56f), list, 0, isAutoHeight);
        }
        int colWidth = approximateWidth / 3;
        FeedOneImageViewHolder.setImage(glide, img_02, colWidth, colWidth, list, 1, isAutoHeight);
        FeedOneImageViewHolder.setImage(glide, img_03, colWidth, colWidth, list, 2, isAutoHeight);
        FeedOneImageViewHolder.setImage(glide, img_04, colWidth, colWidth, list, 3, isAutoHeight);
    }
}

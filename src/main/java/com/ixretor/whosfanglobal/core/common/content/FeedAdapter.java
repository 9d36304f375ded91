/*
 * Turns a list of ContentItem entries into feed rows, choosing one of several row layouts per
 * item. getViewType maps each item to an integer code from its content type and, for the remaining
 * items, from its image count and the shape of its first image. onCreateItemViewHolder inflates
 * the layout and holder that match that code. onBindItemViewHolder fills the shared fields through
 * FeedBaseViewHolder.setData and then hands the image list to the subtype's own bindView. The
 * constructor captures the inflater, resources, a Glide manager and the screen width once, and
 * later binds reuse them.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ItemListAdapter;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.ViewUtils;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.ContentType;
import com.ixretor.whosfanglobal.api.data.content.ImageData;

public class FeedAdapter extends ItemListAdapter<ContentItem, FeedBaseViewHolder> {
    /**
     * Row-type codes returned by getViewType and matched by equality in onCreateItemViewHolder, so
     * each must stay distinct; VIEW_TYPE_NEWS (3) and VIEW_TYPE_IMG_CNT_3 (300) are separate
     * codes.
     */
    private static final int VIEW_TYPE_VIDEO = 1;
    private static final int VIEW_TYPE_IMG_CNT_0 = 0;
    private static final int VIEW_TYPE_IMG_CNT_1 = 100;
    private static final int VIEW_TYPE_IMG_CNT_2 = 200;
    private static final int VIEW_TYPE_IMG_CNT_3 = 300;
    private static final int VIEW_TYPE_IMG_CNT_4_V = 4000;
    private static final int VIEW_TYPE_IMG_CNT_4_H = 5000;
    public static final int VIEW_TYPE_NEWS = 3;

    private LayoutInflater inflater;
    private RequestManager glide;
    private Resources resources;
    private int approximateColWidth;

    /**
     * Needs the fragment's context to be available, since the inflater is taken from it, and the
     * Glide manager is tied to the fragment's lifecycle. approximateColWidth is the full display
     * width in pixels; it is read only here and never refreshed afterwards.
     */
    public FeedAdapter(Fragment fragment) {
        inflater = LayoutInflater.from(fragment.getContext());
        glide = Glide.with(fragment);
        resources = fragment.getResources();
        approximateColWidth = resources.getDisplayMetrics().widthPixels;
    }

    /**
     * VIDEO and NEWS are checked first, so those items get their own row type whatever images they
     * carry. Other items are split by image count: a null or empty list gives 0, and one, two or
     * three images give 100, 200 or 300. With four or more images only the first one decides: an
     * 800x1200 first image (taller than wide) gives VIEW_TYPE_IMG_CNT_4_V, while equal sides or a
     * missing width or height falls back to VIEW_TYPE_IMG_CNT_4_H.
     */
    @Override
    protected int getViewType(int position) {
        ContentItem contentItem = getItem(position);
        if (contentItem.getContentType() == ContentType.VIDEO) {
            return VIEW_TYPE_VIDEO;
        } else if (contentItem.getContentType() == ContentType.NEWS){
            return VIEW_TYPE_NEWS;
        } else {
            if (contentItem.getImageList() == null || contentItem.getImageList().size() == 0) {
                return VIEW_TYPE_IMG_CNT_0;
            }

            if (contentItem.getImageList().size() == 1) {
                return VIEW_TYPE_IMG_CNT_1;
            } else if (contentItem.getImageList().size() == 2) {
                return VIEW_TYPE_IMG_CNT_2;
            } else if (contentItem.getImageList().size() == 3) {
                return VIEW_TYPE_IMG_CNT_3;
            }

            ImageData imageData = contentItem.getImageList().get(0);
            if (imageData.getWidth() != null && imageData.getHeight() != null) {
                if (imageData.getHeight() > imageData.getWidth()) {
                    return VIEW_TYPE_IMG_CNT_4_V;
                } else {
                    return VIEW_TYPE_IMG_CNT_4_H;
                }
            } else {
                return VIEW_TYPE_IMG_CNT_4_H;
            }
        }
    }

    /**
     * setData fills the fields every row shares before the subtype branch binds images. A null
     * item leaves the holder untouched. A holder that matches none of the instanceof branches,
     * such as FeedNoImageViewHolder, gets only the setData part.
     */
    @Override
    public void onBindItemViewHolder(FeedBaseViewHolder holder, int position) {
        ContentItem contentItem = getItem(position);
        if (contentItem == null) {
            return;
        }

        holder.setData(contentItem, resources, inflater, glide);
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            // For video rows the poster is requested at full column width, with a height of 0.56
            // of that width; for example, 1080 px gives (int) 604.8 = 604 px. The L suffix makes
            // playtime * 1000 a long product. Without a video the time text is cleared, so a
            // recycled row does not keep an earlier duration.
            if (contentItem.getVideo() != null) {
                ViewUtils.setImage(
                        glide,
                        feedViewHolder.imgThumbnail,
                        approximateColWidth,
                        (int) (approximateColWidth * 0.56f),
                        contentItem.getVideo().getPoster(),
                        0
                );
                feedViewHolder.txtTime.setText(DateFormatUtils.formatDuration(contentItem.getVideo().getPlaytime() * 1000L));
            } else {
                feedViewHolder.txtTime.setText("");
            }
        }else if (holder instanceof FeedOneImageViewHolder) {
            ((FeedOneImageViewHolder)holder).bindView(glide, contentItem.getImageList(), approximateColWidth, true);
        } else if (holder instanceof FeedTwoImageViewHolder) {
            ((FeedTwoImageViewHolder)holder).bindView(glide, contentItem.getImageList(), approximateColWidth, true);
        } else if (holder instanceof FeedThreeImageViewHolder) {
            ((FeedThreeImageViewHolder)holder).bindView(glide, contentItem.getImageList(), approximateColWidth, true);
        } else if (holder instanceof FeedFourImageViewHolder) {
            ((FeedFourImageViewHolder)holder).bindView(glide, contentItem.getImageList(), approximateColWidth, true);
        }
    }

    /**
     * Builds the holder for a code from getViewType. NEWS reuses the one-image layout and holder
     * and differs from the one-image row only in the factor passed (0.48f instead of 0.56f). The
     * two four-or-more layouts differ in their layout file and in the flag passed to
     * FeedFourImageViewHolder. Any unknown code falls back to the no-image layout.
     */
    @Override
    public FeedBaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_VIDEO) {
            View contentView = inflater.inflate(R.layout.item_feed_video, parent, false);
            return new FeedViewHolder(contentView);
        } else if (viewType == VIEW_TYPE_IMG_CNT_0) {
            View contentView = inflater.inflate(R.layout.item_feed_no_image, parent, false);
            return new FeedNoImageViewHolder(contentView);
        } else if (viewType == VIEW_TYPE_IMG_CNT_1) {
            View contentView = inflater.inflate(R.layout.item_feed_one_image, parent, false);
            return new FeedOneImageViewHolder(contentView, 0.56f);
        } else if (viewType == VIEW_TYPE_IMG_CNT_2) {
            View contentView = inflater.inflate(R.layout.item_feed_two_image, parent, false);
            return new FeedTwoImageViewHolder(contentView);
        } else if (viewType == VIEW_TYPE_IMG_CNT_3) {
            View contentView = inflater.inflate(R.layout.item_feed_three_image, parent, false);
            return new FeedThreeImageViewHolder(contentView);
        } else if (viewType == VIEW_TYPE_IMG_CNT_4_V) {
            View contentView = inflater.inflate(R.layout.item_feed_four_image_v, parent, false);
            return new FeedFourImageViewHolder(contentView, false);
        } else if (viewType == VIEW_TYPE_IMG_CNT_4_H) {
            View contentView = inflater.inflate(R.layout.item_feed_four_image_h, parent, false);
            return new FeedFourImageViewHolder(contentView, true);
        } else if(viewType == VIEW_TYPE_NEWS){
            View contentView = inflater.inflate(R.layout.item_feed_one_image, parent, false);
            return new FeedOneImageViewHolder(contentView, 0.48f);
        }else {
            View contentView = inflater.inflate(R.layout.item_feed_no_image, parent, false);
            return new FeedNoImageViewHolder(contentView);
        }
    }
}

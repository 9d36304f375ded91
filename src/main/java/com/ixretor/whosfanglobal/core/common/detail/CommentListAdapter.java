/*
 * Binds comment items into rows inflated from view_comment_item. Each bind builds the text with a
 * bold author name, loads the author's profile image or a default picture, and sets the relative
 * date and the like label and state. It then shows or hides an attached image sized by
 * orientation, shows a gif mark for gif URLs, and indents replies. The constructor turns the fixed
 * dp sizes into pixels once, so binding only assigns precomputed values.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ItemListAdapter;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.DisplayUtil;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.util.ViewUtils;
import com.ixretor.whosfanglobal.api.data.content.Comment;
import com.ixretor.whosfanglobal.api.data.content.ImageData;

public class CommentListAdapter extends ItemListAdapter<Comment, CommentViewHolder> {

    /**
     * Created from the fragment through Glide.with, so image loads follow that fragment's
     * lifecycle.
     */
    private RequestManager glide;
    private Resources resources;

    /**
     * Pixel sizes derived once from the fragment's resources and reused for every bind.
     */
    private int profileSize;
    private int imgPortWidth;
    private int imgPortHeight;
    private int imgLandWidth;
    private int imgLandHeight;
    private int replayStartMargin;

    public CommentListAdapter(Fragment f) {
        glide = Glide.with(f);
        resources = f.getResources();
        // Used for both axes of the profile image override, giving a square thumbnail.
        profileSize = resources.getDimensionPixelSize(R.dimen.list_contents_thumbnail_round_size);
        imgPortWidth = DisplayUtil.dpToPx(resources, 170);
        imgPortHeight = DisplayUtil.dpToPx(resources, 170);
        imgLandWidth = DisplayUtil.dpToPx(resources, 260);
        imgLandHeight = DisplayUtil.dpToPx(resources, 150);
        // Left margin applied to the thumbnail of replies; top-level comments get 0.
        replayStartMargin = DisplayUtil.dpToPx(resources, 25);
    }

    @Override
    public CommentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment item = getItem(position);
        // A null item leaves the holder exactly as it was.
        if (item == null) return;

        // The name goes first in bold, then a space, then the text. For example, author "Ann" with
        // comment "hi" gives "Ann hi" with "Ann" bold. If both are empty, the view is set to empty
        // text.
        SpannableStringBuilder commentContent = new SpannableStringBuilder();
        if(item.getAuthor() != null && !StringUtils.isEmpty(item.getAuthor().getName())) {
            StringUtils.appendWithBold(commentContent, item.getAuthor().getName());
            commentContent.append(" ");
        }
        if(!StringUtils.isEmpty(item.getComment())) {
            commentContent.append(item.getComment());
        }
        holder.txtContent.setText(commentContent);

        if(item.getAuthor() != null
                && item.getAuthor().getProfile() != null
                && !StringUtils.isEmpty(item.getAuthor().getProfile().getImageUrl())) {
            holder.imgThumbnail.setBorderWidth(0f);
            holder.imgThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Crops the profile image into a profileSize by profileSize square.
            glide.load(item.getAuthor().getProfile().getImageUrl())
                    .override(profileSize, profileSize)
                    .centerCrop()
                    .into(holder.imgThumbnail);
        } else {
            holder.imgThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgThumbnail.setBorderWidth(0f);
            // Clearing cancels any pending load for this view, so an earlier request cannot
            // replace the default image.
            glide.clear(holder.imgThumbnail);
            holder.imgThumbnail.setImageResource(R.drawable.default_user);
        }

        if(!StringUtils.isEmpty(item.getRDate())) {
            String gapTime = DateFormatUtils.getGapTime(resources, item.getRDate());
            holder.txtDate.setText(gapTime);
        }

        if(item.getLikeCount() > 0) {
            // For a count of 3 this is the like string followed by " (3)". A count of 0 or less
            // shows the plain string.
            String countStr = resources.getString(R.string.like) + " (" + item.getLikeCount() + ")";
            holder.btnLike.setText(countStr);
        } else {
            holder.btnLike.setText(R.string.like);
        }

        // Only the value 1 marks the button as liked; any other value clears the selection.
        if(item.getLikeYN() == 1) {
            holder.btnLike.setSelected(true);
        } else {
            holder.btnLike.setSelected(false);
        }

        ImageData imageData = item.getImageFile();
        if(imageData != null && imageData.getImageUrl() != null && !StringUtils.isEmpty(imageData.getImageUrl())) {
            holder.imgComment.setVisibility(View.VISIBLE);

            // A missing width or height counts as 0. For example, 800x600 takes the landscape
            // branch (260dp wide, height ratio .56), while 600x800, a square image or 0x0 takes
            // the portrait branch (170dp wide, ratio 1).
            int imgWidth = imageData.getWidth() == null ? 0 : imageData.getWidth();
            int imgHeight = imageData.getHeight() == null ? 0 : imageData.getHeight();

            if(imgWidth > imgHeight) {
                holder.imgComment.getLayoutParams().width = imgLandWidth;
                holder.imgComment.setHeightRatio(.56f);
            } else {
                holder.imgComment.getLayoutParams().width = imgPortWidth;
                holder.imgComment.setHeightRatio(1f);
            }

            // The width passed is the one just chosen above, so the load size follows the
            // orientation branch.
            ViewUtils.setImage(glide, holder.imgComment,
                    holder.imgComment.getLayoutParams().width,
                    holder.imgComment.getLayoutParams().height,
                    imageData, R.color.viewbg,
                    true);
        } else {
            // The bitmap is dropped before hiding, so the image of a previous item does not linger
            // in this view.
            holder.imgComment.setImageBitmap(null);
            holder.imgComment.setVisibility(View.GONE);
        }

        if (imageData != null && !StringUtils.isEmpty(imageData.getImageUrl())) {
            // Compares the URL's extension case-insensitively, so ".GIF" and ".gif" both show the
            // mark.
            if ("gif".equalsIgnoreCase(CommonUtils.getFileExtension(imageData.getImageUrl()))) {
                holder.gifMark.setVisibility(View.VISIBLE);
            } else {
                holder.gifMark.setVisibility(View.GONE);
            }
        } else {
            holder.gifMark.setVisibility(View.GONE);
        }

        // Replies (comments with a parent) are indented
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgThumbnail.getLayoutParams();
        // A parent id greater than 0 marks a reply. The thumbnail's existing params are changed in
        // place, so both branches must set the margin.
        if(item.getParentId() > 0) {
            params.leftMargin = replayStartMargin;
        } else {
            params.leftMargin = 0;
        }
    }
}

/*
 * Holds the views of one comment row, filled in by ButterKnife from the ids in the annotations. It
 * registers itself as the click listener for the more, like and reply buttons and for the attached
 * image, so those clicks reach the holder's inherited click handling.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.ixretor.whosfanglobal.R;

import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommentViewHolder extends ItemViewHolder {

    /**
     * Fields are not private so the binding class in this package can assign them.
     */
    @BindView(R.id.img_thumbnail)
    RoundedImageView imgThumbnail;

    @BindView(R.id.txt_content)
    TextView txtContent;

    @BindView(R.id.btn_more)
    public View btnMore;

    @BindView(R.id.txt_date)
    TextView txtDate;

    @BindView(R.id.btn_like)
    Button btnLike;

    @BindView(R.id.btn_reply)
    public Button btnReply;

    @BindView(R.id.gif_mark)
    ImageView gifMark;

    @BindView(R.id.img_comment)
    DynamicHeightImageView imgComment;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // Must run before the listener calls below, or the fields would still be null.
        ButterKnife.bind(this, itemView);

        btnMore.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        // Starts hidden; the adapter shows the mark per item.
        gifMark.setVisibility(View.GONE);
    }
}

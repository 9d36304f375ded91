package com.ixretor.whosfanglobal.core.common.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Row holder for one comment; clicks go to the base holder as its listener.
 */
public class CommentViewHolder extends RecyclerViewHolder {

    @BindView
    RoundedImageView imgThumbnail;

    @BindView
    TextView txtContent;

    @BindView
    public View btnMore;

    @BindView
    TextView txtDate;

    @BindView
    Button btnLike;

    @BindView
    public Button btnReply;

    @BindView
    ImageView gifMark;

    @BindView
    DynamicHeightImageView imgComment;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // Views must be bound before listeners are attached below, or the fields would still be
        // null.
        ButterKnife.b(this, itemView);

        btnMore.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        // The GIF mark starts hidden; the adapter shows it per item.
        gifMark.setVisibility(View.GONE);
    }
}

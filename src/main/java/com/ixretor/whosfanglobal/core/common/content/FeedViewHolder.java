package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A feed card with a thumbnail, text fields, counters, a hashtag strip and action buttons.
 */
public class FeedViewHolder extends FeedBaseViewHolder {

    @BindView
    RoundedImageView imgThumbnail;

    @BindView
    TextView txtStar;

    @BindView
    TextView txtRdate;

    @BindView
    TextView txtTitle;

    @BindView
    TextView txtTime;

    @BindView
    ImageView chHeart;

    @BindView
    View btnChat;

    @BindView
    View btnShare;

    @BindView
    TextView txtPlay;

    @BindView
    TextView txtChat;

    @BindView
    TextView txtFavorite;

    @BindView
    HorizontalScrollView scrHashtag;

    @BindView
    LinearLayout linearHashtag;

    @BindView
    View btnMore;

    public FeedViewHolder(View view) {
        super(view);
        // The bind call must come first, because the listeners set below depend on fields it fills
        // in.
        ButterKnife.b(this, itemView);

        // Only the more and share buttons send clicks to the holder; the chat button gets no
        // listener here.
        btnMore.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }
}

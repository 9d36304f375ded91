/*
 * Row holder for a followed star: the constructor binds the annotated view fields from itemView
 * through ButterKnife, then registers the holder itself as click listener on the favorite and
 * unfollow buttons.
 */
package com.ixretor.whosfanglobal.presentation.my.follow;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyFollowStarViewHolder extends RecyclerViewHolder {
    @BindView public View pnlBody;
    @BindView public View selected;
    @BindView public View handle;
    @BindView public TextView txtOrder;
    @BindView public View imgFirst;
    @BindView public TextView txtName;
    @BindView public RoundedImageView imgLogo;

    @BindView public View btnFavorite;
    @BindView public View btnUnfollow;

    public MyFollowStarViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Binding has to come first, because before ButterKnife.bind these fields are null and
        // setting a listener would throw.
        btnUnfollow.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
    }
}

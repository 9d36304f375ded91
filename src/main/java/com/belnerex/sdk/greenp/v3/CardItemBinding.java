/*
 * Holds the views of a prize card: a title text, an icon, a divider view, a CardView, a thumbnail
 * image and a nested ContainerBinding. The constructor stores each argument once, and getRoot
 * returns the root layout. Lookup is done by whoever calls the constructor.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class CardItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final GreenpTextView greenpTextViewPrizeTitle;

    @NonNull
    public final ImageView imageViewPrizeIcon;

    @NonNull
    public final View view;

    @NonNull
    public final CardView cardViewPrize;

    @NonNull
    public final ImageView imageViewPrizeThumb;

    /**
     * Despite its name, this field holds a nested ContainerBinding, not a RecyclerView.
     */
    @NonNull
    public final ContainerBinding prizeRecycler;

    /**
     * Arguments map to fields in order. The two ImageView parameters, icon then thumbnail, share a
     * type, so swapping them compiles but binds the wrong images.
     */
    public CardItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull GreenpTextView titleText,
            @NonNull ImageView iconView,
            @NonNull View divider,
            @NonNull CardView cardContainer,
            @NonNull ImageView thumbnailView,
            @NonNull ContainerBinding prizeBinding
    ) {
        this.rootLayout = rootLayout;
        this.greenpTextViewPrizeTitle = titleText;
        this.imageViewPrizeIcon = iconView;
        this.view = divider;
        this.cardViewPrize = cardContainer;
        this.imageViewPrizeThumb = thumbnailView;
        this.prizeRecycler = prizeBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

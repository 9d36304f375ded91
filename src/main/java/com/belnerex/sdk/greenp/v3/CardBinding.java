/*
 * Groups a card's root layout, a nested CommonItemBinding for the card's shared item views, and a
 * badge image. All three are set once in the constructor. DetailLayoutBinding.bind builds one from
 * a card view it finds by id.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * A nested binding rather than a view, so the card's inner views are reached as cardBinding's
     * fields.
     */
    @NonNull
    public final CommonItemBinding cardBinding;

    @NonNull
    public final ImageView badgeImageView;

    public CardBinding(@NonNull ConstraintLayout rootLayout, @NonNull CommonItemBinding cardBinding, @NonNull ImageView badgeImageView) {
        this.rootLayout = rootLayout;
        this.cardBinding = cardBinding;
        this.badgeImageView = badgeImageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}

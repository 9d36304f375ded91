/*
 * Holds a profile item row: a card layout, title and message texts, and an icon. The constructor
 * stores each view once. getRootLayout gives the root typed as ConstraintLayout, and getRoot gives
 * the same view typed as View.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class ProfileItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout layoutCardViewItem;

    @NonNull
    public final GreenpTextView itemTitle;

    @NonNull
    public final GreenpTextView itemMsg;

    @NonNull
    public final ImageView itemIcon;

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Arguments are renamed as stored: constraintLayoutInfoRow2 becomes layoutCardViewItem,
     * titleView becomes itemTitle, and descView becomes itemMsg. The two GreenpTextView parameters
     * can be swapped without a compile error.
     */
    public ProfileItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout constraintLayoutInfoRow2, @NonNull GreenpTextView titleView, @NonNull GreenpTextView descView, @NonNull ImageView iconView) {
        this.rootLayout = rootLayout;
        this.layoutCardViewItem = constraintLayoutInfoRow2;
        this.itemTitle = titleView;
        this.itemMsg = descView;
        this.itemIcon = iconView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

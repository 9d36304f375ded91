/*
 * Holds a profile list row: a LinearLayout, a profile image and a CardView, plus the root. The
 * constructor stores these four views. getRoot returns the root layout.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class ListItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout linearLayoutProfile;

    @NonNull
    public final ImageView imageViewProfile;

    @NonNull
    public final CardView cardViewProfile;

    /**
     * titleText is accepted but not stored, so the title view must be found under rootLayout.
     */
    public ListItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull GreenpTextView titleText,
            @NonNull LinearLayout contentContainer,
            @NonNull ImageView profileImage,
            @NonNull CardView cardContainer
    ) {
        this.rootLayout = rootLayout;
        this.linearLayoutProfile = contentContainer;
        this.imageViewProfile = profileImage;
        this.cardViewProfile = cardContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

/**
 * Holds the profile detail screen: title row, title text, a nested CardBinding and a content
 * layout.
 */
public final class DetailLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout constraintLayoutTitle;

    @NonNull
    public final GreenpTextView greenpTextViewProfile;

    @NonNull
    public final CardBinding layoutProfileDetailItem;

    @NonNull
    public final ConstraintLayout constraintlayout;

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The titleView is stored as greenpTextViewProfile and contentLayout as constraintlayout; the
     * field names differ from the parameter names.
     */
    public DetailLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout constraintLayoutTitle, @NonNull GreenpTextView titleView, @NonNull CardBinding profileItem, @NonNull ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.constraintLayoutTitle = constraintLayoutTitle;
        this.greenpTextViewProfile = titleView;
        this.layoutProfileDetailItem = profileItem;
        this.constraintlayout = contentLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

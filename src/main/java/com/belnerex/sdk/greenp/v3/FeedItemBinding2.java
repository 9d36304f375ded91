package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

/**
 * Holds a feed item: two side frames, a label and three nested bindings.
 */
public final class FeedItemBinding2 implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final GreenpTextView mainLabel;

    @NonNull
    public final CardItemBinding mainContainer;

    @NonNull
    public final ImageViewBinding imageContainer;

    @NonNull
    public final IconTextBinding iconContainer;

    /**
     * centerLayout, subLabel and highlightLine are accepted but not stored, so no field exposes
     * them after construction.
     */
    public FeedItemBinding2(
            @NonNull FrameLayout root,
            @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame,
            @NonNull ConstraintLayout centerLayout,
            @NonNull GreenpTextView mainLabel,
            @NonNull GreenpTextView subLabel,
            @NonNull View highlightLine,
            @NonNull CardItemBinding mainBinding,
            @NonNull ImageViewBinding imageBinding,
            @NonNull IconTextBinding iconBinding
    ) {
        this.rootLayout = root;
        this.leftContainer = leftFrame;
        this.rightContainer = rightFrame;
        this.mainLabel = mainLabel;
        this.mainContainer = mainBinding;
        this.imageContainer = imageBinding;
        this.iconContainer = iconBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

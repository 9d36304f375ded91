/*
 * Holds the views of a play-info content block. These are an info layout, a divider, left and
 * right frames, an icon, a badge frame, a badge RelativeLayout, a total text and a nested
 * TabbedLayoutBinding. The constructor stores each argument once and does no lookup. getRoot
 * returns the outer root layout, not layoutPlayInfo.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class ContentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout layoutPlayInfo;

    @NonNull
    public final View view;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final AppCompatImageView imageViewPlayInfoIcon;

    @NonNull
    public final FrameLayout areaBadge;

    @NonNull
    public final RelativeLayout badgeArea;

    @NonNull
    public final GreenpTextView textViewPlayerTotal;

    /**
     * Despite its name, this field holds a nested binding rather than a view, so its own fields
     * give access to the inner views.
     */
    @NonNull
    public final TabbedLayoutBinding badgeRecyclerView;

    /**
     * Parameters map to fields in order. Three FrameLayout parameters come in a row (left, right,
     * badge), so passing them in another order compiles but binds the wrong frames.
     */
    public ContentBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout infoLayout,
            @NonNull View divider,
            @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame,
            @NonNull AppCompatImageView iconView,
            @NonNull FrameLayout badgeFrame,
            @NonNull RelativeLayout badgeLayout,
            @NonNull GreenpTextView titleText,
            @NonNull TabbedLayoutBinding recyclerBinding
    ) {
        this.rootLayout = rootLayout;
        this.layoutPlayInfo = infoLayout;
        this.view = divider;
        this.leftContainer = leftFrame;
        this.rightContainer = rightFrame;
        this.imageViewPlayInfoIcon = iconView;
        this.areaBadge = badgeFrame;
        this.badgeArea = badgeLayout;
        this.textViewPlayerTotal = titleText;
        this.badgeRecyclerView = recyclerBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

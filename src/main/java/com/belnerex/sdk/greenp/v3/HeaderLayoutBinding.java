/*
 * Pairs a header's frame root with the list container inside it. There is no inflate or bind, so
 * callers pass views they already found to the public constructor, and getRoot returns the frame.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The header area above a list: a frame holding the list's empty view. */
public final class HeaderLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout listContainer;

    public HeaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout listContainer) {
        this.rootView = rootView;
        this.listContainer = listContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}

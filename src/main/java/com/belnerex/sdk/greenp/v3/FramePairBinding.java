package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a root frame and a left column frame.
 */
public final class FramePairBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final FrameLayout leftColumn;

    /**
     * Despite its name, this returns rootFrame, not leftColumn.
     */
    @NonNull
    public final FrameLayout getLeftFrame() {
        return rootFrame;
    }

    public FramePairBinding(@NonNull FrameLayout root, @NonNull FrameLayout left) {
        rootFrame = root;
        leftColumn = left;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootFrame;
    }
}

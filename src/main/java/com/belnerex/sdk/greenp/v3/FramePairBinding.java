/*
 * Inflates a layout of two nested frames and keeps both. inflate attaches the result to the parent
 * only when asked.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.ixretor.whosfanglobal.R;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FramePairBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final FrameLayout leftColumn;

    /**
     * Returns the root frame, the same view as getRoot, not leftColumn.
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

    @NonNull
    public static FramePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout params,
        // while the attach step is left to the next line.
        View root = inflater.inflate(R.layout.g_item_uad_frame, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return new FramePairBinding((FrameLayout) root, root.findViewById(R.id.g_uad_frame));
    }
}

/*
 * Wraps a header layout. The constructor accepts an icon and a title view but stores only the
 * root, so those views are reached through getRoot.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class HeaderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public HeaderBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconView, @NonNull GreenpTextView titleView) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

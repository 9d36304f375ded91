/*
 * Pairs a root layout with one nested CommonItemBinding for its item views. Both are set in the
 * constructor, and getRoot returns the root.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CommonItemBinding cardItemActionDetail;

    public ContainerBinding(@NonNull ConstraintLayout rootLayout, @NonNull CommonItemBinding binding) {
        this.rootLayout = rootLayout;
        this.cardItemActionDetail = binding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

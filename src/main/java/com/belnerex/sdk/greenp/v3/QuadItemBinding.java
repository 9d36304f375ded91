/*
 * Holds four CardBinding2 bindings laid out under one root, numbered 1 to 4. The constructor does
 * no lookup.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QuadItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CardBinding2 item1;

    @NonNull
    public final CardBinding2 item2;

    @NonNull
    public final CardBinding2 item3;

    @NonNull
    public final CardBinding2 item4;

    /**
     * The bindings are stored in argument order, so binding1 becomes item1 and so on through
     * item4. Reordering the arguments changes which card each field names.
     */
    public QuadItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull CardBinding2 binding1, @NonNull CardBinding2 binding2, @NonNull CardBinding2 binding3, @NonNull CardBinding2 binding4) {
        this.rootLayout = rootLayout;
        this.item1 = binding1;
        this.item2 = binding2;
        this.item3 = binding3;
        this.item4 = binding4;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a header binding above a RecyclerView.
 */
public final class RecyclerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HeaderLayoutBinding headerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull HeaderLayoutBinding headerBinding,
            @NonNull RecyclerView contentList
    ) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerBinding;
        this.recyclerView = contentList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

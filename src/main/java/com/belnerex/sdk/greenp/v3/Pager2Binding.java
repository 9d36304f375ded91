/*
 * Groups a root layout with a ViewPager2 and a TabLayout. Nothing here links the tabs to the
 * pager; callers must do that.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class Pager2Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabs;

    public Pager2Binding(@NonNull ConstraintLayout rootLayout, @NonNull ViewPager2 pager, @NonNull TabLayout tabs) {
        this.rootLayout = rootLayout;
        this.pager = pager;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

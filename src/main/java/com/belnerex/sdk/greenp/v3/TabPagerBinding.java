/*
 * Binds an existing view tree that holds a classic ViewPager and a TabLayout. bind does not
 * inflate; it looks both views up under the given root. Nothing here links the tabs to the pager.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import com.ixretor.whosfanglobal.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public TabPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewPager pager, @NonNull TabLayout tabs) {
        this.rootLayout = rootLayout;
        this.pager = pager;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // The root is cast to ConstraintLayout, so any other root type throws ClassCastException.
        // A missing pager or tabs id leaves null in that field.
        return new TabPagerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.g_slide_pager), rootView.findViewById(R.id.g_slide_tabs));
    }
}

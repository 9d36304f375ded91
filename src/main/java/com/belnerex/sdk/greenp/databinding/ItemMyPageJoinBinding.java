/*
 * Keeps only the root of an inflated row; no child view is bound here.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout g_item_my_page_join (a joined ad's row; its views are looked up by the holder). */
public final class ItemMyPageJoinBinding implements ViewBinding {
    @NonNull private final View rootView;

    private ItemMyPageJoinBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyPageJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the row root itself. It is added to parent only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.g_item_my_page_join, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemMyPageJoinBinding(root);
    }
}

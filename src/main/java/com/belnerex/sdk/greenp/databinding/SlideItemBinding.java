/*
 * Holds a slide page's content area, image, title and button. The private constructor finds them
 * by id once, after inflate builds the page.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout g_item_slide_page (a page of the list's slide row). */
public final class SlideItemBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * Plain View type: only View methods, such as click listeners, are usable without a cast.
     */
    @NonNull public final View content;
    @NonNull public final ImageView image;
    @NonNull public final TextView titleText;
    @NonNull public final TextView button;

    private SlideItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        content = rootView.findViewById(R.id.g_slide_item_content);
        image = rootView.findViewById(R.id.g_slide_item_image);
        titleText = rootView.findViewById(R.id.g_slide_item_title);
        button = rootView.findViewById(R.id.g_slide_item_button);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SlideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the page root itself, not parent. With attachToParent true, parent must be
        // non-null, because the root is added by hand.
        View root = inflater.inflate(R.layout.g_item_slide_page, parent, false);
        if (attachToParent) parent.addView(root);
        return new SlideItemBinding(root);
    }
}

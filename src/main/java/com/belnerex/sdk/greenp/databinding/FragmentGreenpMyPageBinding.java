/*
 * Holds the my-page screen's two tab views and the frame container. inflate builds the layout, and
 * the private constructor resolves the three views by id once, so callers read fields instead of
 * searching the tree.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/** Binding of layout g_fragment_my_page: the joined-ads tab, the inquiry tab and the list container. */
public final class FragmentGreenpMyPageBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final GreenpTextView gMyPageJoinTab;
    @NonNull public final GreenpTextView gMyPageQnaTab;
    @NonNull public final FrameLayout gMyPageContainer;

    private FragmentGreenpMyPageBinding(@NonNull View rootView) {
        this.rootView = rootView;
        gMyPageJoinTab = rootView.findViewById(R.id.g_my_page_join_tab);
        gMyPageQnaTab = rootView.findViewById(R.id.g_my_page_qna_tab);
        gMyPageContainer = rootView.findViewById(R.id.g_my_page_container);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGreenpMyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself, so the constructor searches this
        // screen's tree. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.g_fragment_my_page, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentGreenpMyPageBinding(root);
    }
}

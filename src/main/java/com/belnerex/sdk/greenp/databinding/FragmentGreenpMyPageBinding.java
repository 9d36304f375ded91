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

/** Binding of layout g_fragment_my_page: c the joined-ads tab, d the inquiry tab, e the list container. */
public final class FragmentGreenpMyPageBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final GreenpTextView c;
    @NonNull public final GreenpTextView d;
    @NonNull public final FrameLayout e;

    private FragmentGreenpMyPageBinding(@NonNull View rootView) {
        this.rootView = rootView;
        c = rootView.findViewById(R.id.g_my_page_join_tab);
        d = rootView.findViewById(R.id.g_my_page_qna_tab);
        e = rootView.findViewById(R.id.g_my_page_container);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGreenpMyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.g_fragment_my_page, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentGreenpMyPageBinding(root);
    }
}

/*
 * Holds an inquiry row's views: the included content block, the div button with its arrow, and the
 * detail text. The private constructor finds all four by id once when inflate builds the row.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout g_item_my_page_qna (an inquiry's row with its show/close button and text). */
public final class ItemMyPageQnaBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final View gIncludeQnaContent;
    @NonNull public final TextView gItemQnaDivButton;
    /**
     * Typed as plain View, so only View methods, such as visibility or rotation, are available
     * without a cast.
     */
    @NonNull public final View gItemQnaDivButtonArrow;
    @NonNull public final TextView gItemQnaDetail;

    private ItemMyPageQnaBinding(@NonNull View rootView) {
        this.rootView = rootView;
        gIncludeQnaContent = rootView.findViewById(R.id.g_include_qna_content);
        gItemQnaDivButton = rootView.findViewById(R.id.g_item_qna_div_button);
        gItemQnaDivButtonArrow = rootView.findViewById(R.id.g_item_qna_div_button_arrow);
        gItemQnaDetail = rootView.findViewById(R.id.g_item_qna_detail);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyPageQnaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the row root itself. It is added to parent only when attachToParent is true, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.g_item_my_page_qna, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemMyPageQnaBinding(root);
    }
}

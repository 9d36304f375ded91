/*
 * Binds an existing profile-detail view tree by looking up its children by id. The nested card's
 * views are searched only inside the card view. getRootLayout and getRoot both return the root,
 * typed as ConstraintLayout and as View.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import com.ixretor.whosfanglobal.R;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class DetailLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout constraintLayoutTitle;

    @NonNull
    public final GreenpTextView greenpTextViewProfile;

    @NonNull
    public final CardBinding layoutProfileDetailItem;

    @NonNull
    public final ConstraintLayout constraintlayout;

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public DetailLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout constraintLayoutTitle, @NonNull GreenpTextView titleView, @NonNull CardBinding profileItem, @NonNull ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.constraintLayoutTitle = constraintLayoutTitle;
        this.greenpTextViewProfile = titleView;
        this.layoutProfileDetailItem = profileItem;
        this.constraintlayout = contentLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DetailLayoutBinding bind(@NonNull View rootView) {
        // The card is looked up first because its badge image and common item views are searched
        // within the card, not the whole tree.
        View card = rootView.findViewById(R.id.g_item_list_sign);
        // Arguments follow the constructor order: title layout, title text, card binding, content
        // layout. No lookup here is checked. A missing card view throws NullPointerException when
        // its children are searched, and a missing view elsewhere leaves null in its field.
        return new DetailLayoutBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.g_item_media_card),
                rootView.findViewById(R.id.g_item_action),
                new CardBinding((ConstraintLayout) card, CommonItemBinding.bind(card.findViewById(R.id.g_item_common_sign)), card.findViewById(R.id.g_item_icon_image)),
                rootView.findViewById(R.id.g_type_background));
    }
}

/*
 * Assembles a bridge page's views into one tree of bindings: the root with its left and right
 * containers, the center layout, title and line, a card binding holding a prize block, a
 * close-image binding and a bottom icon-text binding. inflate resolves each piece by id from the
 * root and builds the innermost prize binding first, because the card takes it. It then passes
 * everything to the public constructor. That constructor also lets a caller assemble the binding
 * from views it already holds.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/**
 * Holds a feed item: two side frames, a label and three nested bindings.
 */
public final class BridgePageBinding implements ViewBinding {

    /**
     * Returned by getRoot. inflate fills it by casting the layout root, so that root must be a
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * inflate fills this from the view with id g_bridge_bottom_frame.
     */
    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final ConstraintLayout centerLayout;

    @NonNull
    public final GreenpTextView mainLabel;

    @NonNull
    public final View highlightLine;

    @NonNull
    public final CardItemBinding mainContainer;

    @NonNull
    public final ImageViewBinding imageContainer;

    @NonNull
    public final IconTextBinding iconContainer;

    /**
     * subLabel is accepted but not stored, so no field exposes it after construction.
     */
    public BridgePageBinding(
            @NonNull FrameLayout root,
            @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame,
            @NonNull ConstraintLayout centerLayout,
            @NonNull GreenpTextView mainLabel,
            @NonNull GreenpTextView subLabel,
            @NonNull View highlightLine,
            @NonNull CardItemBinding mainBinding,
            @NonNull ImageViewBinding imageBinding,
            @NonNull IconTextBinding iconBinding
    ) {
        this.rootLayout = root;
        this.leftContainer = leftFrame;
        this.rightContainer = rightFrame;
        this.centerLayout = centerLayout;
        this.mainLabel = mainLabel;
        this.highlightLine = highlightLine;
        this.mainContainer = mainBinding;
        this.imageContainer = imageBinding;
        this.iconContainer = iconBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BridgePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.g_bridge_page, parent, false);
        if (attachToParent) parent.addView(root);
        // Built first because the card below takes it. Its text block is the view
        // g_item_common_sign, which bind casts to LinearLayout.
        ContainerBinding prize = new ContainerBinding(root.findViewById(R.id.g_bridge_prize),
                CommonItemBinding.bind(root.findViewById(R.id.g_item_common_sign)));
        // All ids are searched from the page root, so each must be unique within g_bridge_page for
        // the right view to be found.
        CardItemBinding card = new CardItemBinding(root.findViewById(R.id.g_bridge_card), root.findViewById(R.id.g_bridge_action),
                root.findViewById(R.id.g_bridge_card_icon), root.findViewById(R.id.g_bridge_card_divider),
                root.findViewById(R.id.g_bridge_card_thumb_card), root.findViewById(R.id.g_bridge_card_thumb), prize);
        return new BridgePageBinding((FrameLayout) root, root.findViewById(R.id.g_bridge_bottom_frame),
                root.findViewById(R.id.g_bridge_right_frame), root.findViewById(R.id.g_bridge_page),
                root.findViewById(R.id.g_bridge_title), root.findViewById(R.id.g_bridge_sub_title),
                root.findViewById(R.id.g_bridge_line), card, ImageViewBinding.bind(root.findViewById(R.id.g_bridge_close)),
                IconTextBinding.bind(root.findViewById(R.id.g_bridge_bottom)));
    }
}

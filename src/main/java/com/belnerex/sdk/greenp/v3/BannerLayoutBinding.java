/*
 * Inflates the banner layout and looks up its required child views, failing fast when any is
 * absent. inflate checks the views one at a time, in a fixed order, and builds the binding only
 * after every lookup succeeds. The constructor just stores the given views. getRootLayout and
 * getRoot return the same root view, one typed as ConstraintLayout and one as View.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final AppCompatImageView appCompatImageView;

    @NonNull
    public final ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent, so it is not attached anywhere and the root's
        // layout params come from the layout file alone.
        View itemView = inflater.inflate(Res.Layout.bannerLayout, null, false);
        ConstraintLayout rootLayout = (ConstraintLayout) itemView;
        // Before each lookup the id variable is set to the id about to be searched. So when a
        // lookup fails, the variable still holds that id for the error message below.
        int idLayoutContainer = Res.Id.constraintLayout2;
        FrameLayout frameLayout = ViewBindings.findChildViewById(itemView, idLayoutContainer);
        if (frameLayout != null) {
            idLayoutContainer = Res.Id.layoutResultReward;
            FrameLayout frameLayout2 = ViewBindings.findChildViewById(itemView, idLayoutContainer);
            if (frameLayout2 != null) {
                idLayoutContainer = Res.Id.imageViewPlayReward;
                AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(itemView, idLayoutContainer);
                if (appCompatImageView != null) {
                    return new BannerLayoutBinding(rootLayout, rootLayout, frameLayout, frameLayout2, appCompatImageView);
                }
            }
        }

        // This line is reached only when a lookup returned null. For example, if the
        // layoutResultReward view is missing, the id variable still holds that id, so the message
        // names that resource.
        String idLayoutMissing = itemView.getResources().getResourceName(idLayoutContainer);
        throw new NullPointerException("Missing required view with ID: ".concat(idLayoutMissing));
    }

    /**
     * inflate passes the root view for both of the first two parameters, so rootLayout and
     * constraintLayout2 refer to the same view.
     */
    public BannerLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout itemLayout, @NonNull FrameLayout layout, @NonNull FrameLayout container, @NonNull AppCompatImageView imageView) {
        this.rootLayout = rootLayout;
        this.constraintLayout2 = itemLayout;
        this.frameLayout = layout;
        this.frameLayout2 = container;
        this.appCompatImageView = imageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

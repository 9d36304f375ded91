/*
 * Base for bottom sheet dialogs that open at a fixed near-full height and cannot be dragged.
 * onCreate applies a theme. onCreateDialog registers a show listener that calls setupBottomSheet,
 * plus a state callback that replaces the sheet's background once it is fully expanded.
 * onViewCreated sets the window animation. Subclasses must assign contentLayout before showContent
 * or hideContent runs, and showAlert needs the host activity to be a BaseActivity.
 */
package com.dravedor.sdk.greenp.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.rewards.BaseActivity;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public FrameLayout contentLayout;

    /**
     * Runs from the show listener, because the design_bottom_sheet container only exists once the
     * dialog is shown. The sheet is expanded first, then dragging is turned off so the user cannot
     * pull it down.
     */
    private void setupBottomSheet(final DialogInterface dialogInterface) {
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        this.expandSheet(bottomSheetDialog);
        final FrameLayout frameLayout = (FrameLayout)bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior.from((View)frameLayout).setDraggable(false);
        }
    }

    /**
     * contentLayout is toggled by subclasses while a request is running. OfferDetailDialog shows
     * it before a request and hides it when the request fails.
     */
    public void hideContent() {
        this.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the container height from the display height and forces the expanded state. For
     * example, a 2400-pixel display gives 2400 * 92 / 100 = 2208 pixels; the multiplication comes
     * before the integer division so no precision is lost. The context must be an Activity, and
     * the container is assumed to exist.
     */
    public final void expandSheet(final BottomSheetDialog bottomSheetDialog) {
        final FrameLayout frameLayout = (FrameLayout)bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frameLayout);
        final ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int heightPercent = 92;
        layoutParams.height = outMetrics.heightPixels * heightPercent / 100;
        frameLayout.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showAlert(final String title, final String message) {
        ((BaseActivity)this.getActivity()).showInfoDialog(title, message);
    }


    public void showContent() {
        this.contentLayout.setVisibility(View.VISIBLE);
    }



    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(STYLE_NORMAL, app.rewards.R.style.labelFirst);
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final Dialog dialog = super.onCreateDialog(bundle);
        dialog.setOnShowListener(dialogInterface -> {
            this.setupBottomSheet(dialogInterface);
        });
        ((BottomSheetDialog)dialog).getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull final View view, final float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
                // Only the expanded state gets the new shape built from the labelSecond style. The
                // fill, tint, elevation and stroke are copied from the current background so only
                // the outline changes. The cast assumes that background is a
                // MaterialShapeDrawable.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    final ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder(BaseBottomSheetDialogFragment.this.getContext(), 0, app.rewards.R.style.labelSecond).build();
                    final MaterialShapeDrawable background = (MaterialShapeDrawable)bottomSheet.getBackground();
                    final MaterialShapeDrawable expandedBackground = new MaterialShapeDrawable(shapeModel);
                    expandedBackground.initializeElevationOverlay(BaseBottomSheetDialogFragment.this.getContext());
                    expandedBackground.setFillColor(background.getFillColor());
                    expandedBackground.setTintList(background.getTintList());
                    expandedBackground.setElevation(background.getElevation());
                    expandedBackground.setStrokeWidth(background.getStrokeWidth());
                    expandedBackground.setStrokeColor(background.getStrokeColor());
                    ViewCompat.setBackground(bottomSheet, expandedBackground);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Set here because getDialog returns the dialog built in onCreateDialog only after that
        // step, and its window must exist.
        this.getDialog().getWindow().getAttributes().windowAnimations = app.rewards.R.style.labelThird;
    }
}

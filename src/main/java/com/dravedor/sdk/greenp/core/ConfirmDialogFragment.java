/*
 * Shows a dimmed confirm dialog configured through public fields that must be set before the view
 * is built. onCreateView reads those fields once, so changing them afterwards does not update a
 * dialog already on screen. Both buttons send their clicks to onClick, which runs the matching
 * listener if one is set and then dismisses the dialog.
 */
package com.dravedor.sdk.greenp.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.rewards.ColorRes;
import common.Ids;
import common.Layouts;

public class ConfirmDialogFragment extends DimmedDialogFragment implements View.OnClickListener {

    /**
     * When true, the ok text takes the color parsed from the colorBackground string resource and
     * the cancel text becomes black; otherwise the layout's colors stay.
     */
    public boolean useDarkTheme = false;

    // 1: ok button only, 2: ok and cancel buttons, otherwise no labels and no cancel button
    public int buttonMode = 0;

    public String title;

    public String message;

    public String okLabel;

    public String cancelLabel;

    public View.OnClickListener okListener;

    public View.OnClickListener cancelListener;

    /**
     * Returns a fragment with every field at its default: light theme, mode 0, null texts and
     * labels, and no listeners.
     */
    public static ConfirmDialogFragment create() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();

        return fragment;
    }

    public static void setTitle(ConfirmDialogFragment fragment, String title) {
        fragment.title = title;
    }

    public static void setMessage(ConfirmDialogFragment fragment, String message) {
        fragment.message = message;
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == Ids.okButton) {
            if (okListener != null) {
                okListener.onClick(v);
            }
        } else if (itemId == Ids.cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
        // Dismissal follows every click, including a click on a button whose listener is null.
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(Layouts.dialogConfirm, container, false);
        layout.setBackgroundColor(Color.TRANSPARENT);

        ((TextView) layout.findViewById(Ids.titleText)).setText(title);
        ((TextView) layout.findViewById(Ids.messageText)).setText(message);

        Button nb = layout.findViewById(Ids.okButton);
        Button cb = layout.findViewById(Ids.cancelButton);

        if (useDarkTheme) {
            // Color.parseColor throws IllegalArgumentException if the resource string is not a
            // color such as #RRGGBB.
            int color = Color.parseColor(getString(ColorRes.colorBackground));
            nb.setTextColor(color);
            cb.setTextColor(Color.parseColor("#000000"));
        }

        nb.setOnClickListener(this);
        cb.setOnClickListener(this);

        // In mode 0 neither label is set, so the ok button keeps whatever text the layout gives
        // it. The divider is hidden together with the cancel button so that a lone ok button has
        // no separator beside it.
        if (buttonMode == 2) {
            nb.setText(okLabel);
            cb.setText(cancelLabel);
        } else {
            if (buttonMode == 1) {
                nb.setText(okLabel);
            }
            cb.setVisibility(View.GONE);
            layout.findViewById(Ids.buttonDivider).setVisibility(View.GONE);
        }

        return layout;
    }
}

/*
 * Builds a title-less dialog that cannot be cancelled, with a transparent window background, a
 * wrap-content width and heavy dimming behind it.
 */
package com.dravedor.sdk.greenp.core;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class DimmedDialogFragment extends DialogFragment {
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(@Nullable final Bundle bundle) {
        final Dialog dialog = super.onCreateDialog(bundle);
        final Window window = dialog.getWindow();
        if (window != null) {
            // Pans the window instead of resizing it when the keyboard appears, and keeps the
            // keyboard hidden when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // dimAmount takes effect only together with FLAG_DIM_BEHIND, set on the next line. A
            // value of 0.8 darkens most of the screen behind the dialog.
            attributes.dimAmount = 0.8f;
            attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAttributes(attributes);
        }
        // Both the back key and taps outside are blocked, so only code can close the dialog.
        this.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

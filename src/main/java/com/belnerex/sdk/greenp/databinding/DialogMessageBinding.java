/*
 * Keeps direct references to a message dialog's views: the type and message texts, the image
 * container, the check and cancel buttons and the divider. inflate builds the tree and hands it to
 * bind, which looks each view up by id once. bind alone serves a layout that is already inflated.
 * getRoot returns the view the lookups started from.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout g_dialog_message. */
public final class DialogMessageBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView typeText;
    @NonNull public final TextView messageText;
    @NonNull public final RelativeLayout imageContainer;
    @NonNull public final TextView checkButton;
    @NonNull public final TextView cancelButton;
    @NonNull public final View buttonDivider;

    private DialogMessageBinding(@NonNull View rootView, @NonNull TextView typeText, @NonNull TextView messageText,
            @NonNull RelativeLayout imageContainer, @NonNull TextView checkButton, @NonNull TextView cancelButton,
            @NonNull View buttonDivider) {
        this.rootView = rootView;
        this.typeText = typeText;
        this.messageText = messageText;
        this.imageContainer = imageContainer;
        this.checkButton = checkButton;
        this.cancelButton = cancelButton;
        this.buttonDivider = buttonDivider;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root, with layout params taken
        // from parent, so bind searches the dialog tree.
        View root = inflater.inflate(R.layout.g_dialog_message, parent, false);
        // Attaching is done by hand afterwards, so parent must be non-null when attachToParent is
        // true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogMessageBinding bind(@NonNull View root) {
        // Lookups start at root, so each id is searched within this layout only.
        return new DialogMessageBinding(root, root.findViewById(R.id.g_dialog_type_text), root.findViewById(R.id.g_dialog_message_text),
                root.findViewById(R.id.g_dialog_image_container), root.findViewById(R.id.g_dialog_check_button),
                root.findViewById(R.id.g_dialog_cancel_button), root.findViewById(R.id.g_dialog_button_divider));
    }
}

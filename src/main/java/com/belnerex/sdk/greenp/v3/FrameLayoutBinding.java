/*
 * Holds the views of the g_dialog_alert layout: type and message texts, an image container, check
 * and cancel buttons and a divider, all found by bind with findViewById.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

public final class FrameLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GreenpTextView typeText;

  @NonNull
  public final GreenpTextView messageText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final GreenpTextView checkButton;

  @NonNull
  public final GreenpTextView cancelButton;

  @NonNull
  public final View divider;

  /**
   * Parameter names do not follow field order: fifth is the cancel button, first the type text,
   * quinary the divider, quaternary the check button, secondary the message and tertiary the image
   * container.
   */
  public FrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull GreenpTextView fifth,
      @NonNull GreenpTextView first, @NonNull View quinary, @NonNull GreenpTextView quaternary,
      @NonNull GreenpTextView secondary, @NonNull FrameLayout tertiary) {
    this.rootView = rootView;
    this.typeText = first;
    this.messageText = secondary;
    this.imageContainer = tertiary;
    this.checkButton = quaternary;
    this.cancelButton = fifth;
    this.divider = quinary;
  }

  /** Binds layout g_dialog_alert. */
  @NonNull
  public static FrameLayoutBinding bind(@NonNull View view) {
    // Arguments must follow the constructor's parameter order, so swapping two lookups would store
    // the wrong views. findViewById returns null for an ID not in the tree, and that null is
    // stored as is rather than thrown; the root must be a FrameLayout.
    return new FrameLayoutBinding((FrameLayout) view, view.findViewById(R.id.g_alert_cancel_button),
        view.findViewById(R.id.g_alert_type_text), view.findViewById(R.id.g_alert_divider),
        view.findViewById(R.id.g_alert_check_button), view.findViewById(R.id.g_alert_message_text),
        view.findViewById(R.id.g_alert_image_container));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

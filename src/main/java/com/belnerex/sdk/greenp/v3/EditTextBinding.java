/*
 * Groups a ConstraintLayout root with a nested ImageViewBinding, a clear icon, a GreenpEditText
 * input and a divider view; with no bind method, every reference comes in through the constructor.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpEditText;

public final class EditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for an included layout; its own root and header icon are reached through this
   * field.
   */
  @NonNull
  public final ImageViewBinding toolbarInclude;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final GreenpEditText inputField;

  @NonNull
  public final View divider;

  public EditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewBinding toolbarInclude, @NonNull ImageView clearIcon,
      @NonNull GreenpEditText inputField, @NonNull View divider) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.clearIcon = clearIcon;
    this.inputField = inputField;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

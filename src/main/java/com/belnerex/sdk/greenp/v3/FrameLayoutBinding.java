package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

/**
 * Only rootView is stored. The six child views are required by the constructor but dropped, so
 * they are reached only through the root's view hierarchy.
 */
public final class FrameLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull GreenpTextView fifth,
      @NonNull GreenpTextView first, @NonNull View quinary, @NonNull GreenpTextView quaternary,
      @NonNull GreenpTextView secondary, @NonNull FrameLayout tertiary) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

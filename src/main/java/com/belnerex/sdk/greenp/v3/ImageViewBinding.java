/*
 * Holds a ConstraintLayout root and a header icon; bind requires the icon child by ID and throws
 * with its resource name if it is absent.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout contentLayout;

  public ImageViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Res.Id.headerIcon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // contentLayout is the root itself, so rootView and contentLayout refer to the same view
      // object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Both casts need the root to be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new ImageViewBinding((ConstraintLayout) rootView, icon, contentLayout);
    }
    // headerIcon is the only lookup that can break out, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a LinearLayout root with an icon and a text view; bind finds both children by ID and
 * throws NullPointerException naming the first one it cannot find.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final GreenpTextView textView;

  public IconTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconView,
      @NonNull GreenpTextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still names the view that failed.
    int id;
    // break leaves this labelled block, skipping the return and falling through to the exception.
    missingId: {
      id = Res.Id.itemIcon;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Res.Id.itemText;
      GreenpTextView textView = (GreenpTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new IconTextBinding((LinearLayout) rootView, iconView, textView);
    }
    // For example, if itemIcon is found but itemText is not, id still holds itemText, so the
    // message names itemText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

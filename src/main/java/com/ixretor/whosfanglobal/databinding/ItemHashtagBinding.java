/*
 * Wraps the item_hashtag layout, a LinearLayout root with a divider and a TextView for the tag
 * text. inflate creates the root, and bind then looks up both children by ID, returning a binding
 * only when both exist and otherwise throwing with the missing ID's name.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;

public final class ItemHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtHashtag;

  private ItemHashtagBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView txtHashtag) {
    this.rootView = rootView;
    this.divider = divider;
    this.txtHashtag = txtHashtag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params, which the caller must add itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this item's root. Attaching is a separate
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHashtagBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Checked after the divider, so a layout missing both reports the divider.
      id = R.id.txtHashtag;
      TextView txtHashtag = ViewBindings.findChildViewById(rootView, id);
      if (txtHashtag == null) {
        break missingId;
      }

      return new ItemHashtagBinding((LinearLayout) rootView, divider, txtHashtag);
    }
    // The numeric ID is converted to its resource name, so the exception shows
    // package:id/txtHashtag rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

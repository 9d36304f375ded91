/*
 * Gives typed access to the views of the item_feed_image4_v layout, a LinearLayout root with a
 * divider and a PreventScrollTextView title. Inflation and binding are split so that a root which
 * already exists can be bound without inflating again. bind verifies both children before building
 * the object and reports the first ID it cannot find.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.PreventScrollTextView;

public final class ItemFeedImage4VBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PreventScrollTextView txtTitle;

  /**
   * Private, so bind is the one place instances are created, and it does so only after every
   * lookup has succeeded.
   */
  private ItemFeedImage4VBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull PreventScrollTextView txtTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedImage4VBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedImage4VBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_image4_v, parent, false);
    // Needs a non-null parent when attachToParent is true. The root was already inflated against
    // the parent with attachToRoot false, so it is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedImage4VBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      PreventScrollTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemFeedImage4VBinding((LinearLayout) rootView, divider, txtTitle);
    }
    // Reached only by a break, with id set to the lookup that failed, e.g. R.id.divider when the
    // first search returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

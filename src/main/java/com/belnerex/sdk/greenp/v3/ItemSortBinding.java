/*
 * Binds one sort-menu row from the g_item_sort layout: inflate creates the view, the private
 * constructor finds the arrow icon and the label by id, and getRoot hands the row back so the
 * caller can place it.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/** One row of the sort menu: its name and the arrow icon. */
public final class ItemSortBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView sortIcon;
  @NonNull public final GreenpTextView sortText;

  private ItemSortBinding(@NonNull View root) {
    // The cast requires the layout's root to be a LinearLayout. Any other root type throws
    // ClassCastException here.
    rootView = (LinearLayout) root;
    sortIcon = root.findViewById(R.id.down_arrow);
    sortText = root.findViewById(R.id.g_sort_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the new row itself rather than the parent,
    // so the row is added by hand only when asked.
    View root = inflater.inflate(R.layout.g_item_sort, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemSortBinding(root);
  }
}

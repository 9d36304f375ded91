/*
 * Holds the root of item_my_stamp and its three text views. The views are looked up once by id
 * when the binding is made.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout item_my_stamp (one earned stamp: title, date, count). */
public final class ItemMyStampBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView txtTitle;
  @NonNull public final TextView txtDate;
  @NonNull public final TextView txtCount;

  /**
   * Private, so instances come only from inflate, which supplies the inflated root.
   */
  private ItemMyStampBinding(@NonNull View rootView) {
    this.rootView = rootView;
    txtTitle = rootView.findViewById(R.id.txt_title);
    txtDate = rootView.findViewById(R.id.txt_date);
    txtCount = rootView.findViewById(R.id.txt_count);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyStampBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params do not take effect until it is
    // added to a parent.
    return new ItemMyStampBinding(inflater.inflate(R.layout.item_my_stamp, null, false));
  }
}

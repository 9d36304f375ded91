/*
 * Resolves an ad row's title, description and point views from a LinearLayout root once, at
 * construction. Other code reaches it only through bind, because the constructor is private.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/** An ad row's text block: title, description and the point badge. */
public final class CommonItemBinding implements ViewBinding {
  /**
   * Public here, so callers can use it as a LinearLayout; getRoot returns it as a View.
   */
  @NonNull public final LinearLayout rootView;
  @NonNull public final GreenpTextView title;
  @NonNull public final GreenpTextView description;
  @NonNull public final LinearLayout pointLayout;
  @NonNull public final ImageView pointIcon;
  @NonNull public final GreenpTextView pointText;

  private CommonItemBinding(@NonNull LinearLayout root) {
    rootView = root;
    title = root.findViewById(R.id.g_item_common_sign_title);
    description = root.findViewById(R.id.g_item_common_sign_desc);
    pointLayout = root.findViewById(R.id.g_item_common_sign_point_layout);
    pointIcon = root.findViewById(R.id.g_item_common_sign_point_icon);
    pointText = root.findViewById(R.id.g_item_common_sign_point_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the given view is a LinearLayout.
    return new CommonItemBinding((LinearLayout) rootView);
  }
}

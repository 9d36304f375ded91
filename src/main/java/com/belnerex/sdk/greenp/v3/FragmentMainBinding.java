/*
 * Resolves the wall screen's views once, when inflate builds it: the toolbar frame, inner layout,
 * divider, title, badge frame, info row, splash text, random container and image, and a nested
 * wall binding. Callers then read the public fields instead of searching the tree.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

/** The wall screen: toolbar frame, splash badge row, catch-game icon and the wall body. */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  @NonNull public final FrameLayout gMainToolbarContainer;
  @NonNull public final LinearLayout innerLayout;
  @NonNull public final View dividerView;
  @NonNull public final GreenpTextView titleText;
  @NonNull public final FrameLayout badgeFrame;
  @NonNull public final RelativeLayout infoRow;
  @NonNull public final GreenpTextView splashText;
  @NonNull public final FrameLayout gRandomContainer;
  @NonNull public final ImageView gRandomImage;
  @NonNull public final WallLayoutBinding includeSubWall;

  /**
   * The root is cast to FrameLayout, so the layout's top view must be one.
   */
  private FragmentMainBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    gMainToolbarContainer = root.findViewById(R.id.g_main_toolbar_container);
    innerLayout = root.findViewById(R.id.g_inner_layout);
    dividerView = root.findViewById(R.id.g_divider_view);
    titleText = root.findViewById(R.id.g_main_title_text);
    badgeFrame = root.findViewById(R.id.g_badge_frame);
    infoRow = root.findViewById(R.id.g_info_row);
    splashText = root.findViewById(R.id.g_splash_text);
    gRandomContainer = root.findViewById(R.id.g_random_container);
    gRandomImage = root.findViewById(R.id.g_random_image);
    // The included sub-wall view is wrapped once here in its own WallLayoutBinding.
    includeSubWall = new WallLayoutBinding(root.findViewById(R.id.g_include_sub_wall));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.g_fragment_main, parent, false);
    // The root is added to parent only when attachToParent is true, and then parent must be
    // non-null.
    if (attachToParent) parent.addView(root);
    return new FragmentMainBinding(root);
  }
}

/*
 * Binds the offer wall's body to a view that is already inflated: the package-private constructor
 * takes the root and finds each part by id. Two included sections get nested bindings: the event
 * toolbar, searched from the profile container, and the no-data notice. Each of the four event
 * cards is unpacked by child position rather than by id.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.ixretor.whosfanglobal.R;

/** The wall body: category tabs, sub-category frame, sort menu, event toolbar and the ad list. */
public final class WallLayoutBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final LinearLayout menuContainer;
  @NonNull public final TabLayout gCateTab;
  @NonNull public final FrameLayout gMenuTagContainer;
  @NonNull public final LinearLayout gMenuSortContainer;
  @NonNull public final Spinner gMenuSort;
  @NonNull public final View gProfileContainer;
  @NonNull public final EventToolbarBinding toolbarInclude;
  @NonNull public final View divider;
  @NonNull public final FrameLayout gOverlayCatchBox;
  @NonNull public final RecyclerView gRecyclerViewAdList;
  @NonNull public final NoDataBinding contentInclude;
  @NonNull public final LinearLayout gSdkTerm;
  @NonNull public final TextView titleText;
  @NonNull public final TextView emptyText;

  /**
   * There is no inflate method, so a caller in this package must pass in the inflated wall layout,
   * and its root must be a LinearLayout.
   */
  WallLayoutBinding(@NonNull View root) {
    rootView = (LinearLayout) root;
    menuContainer = root.findViewById(R.id.g_menu_container);
    gCateTab = root.findViewById(R.id.g_cate_tab);
    gMenuTagContainer = root.findViewById(R.id.g_menu_tag_container);
    gMenuSortContainer = root.findViewById(R.id.g_menu_sort_container);
    gMenuSort = root.findViewById(R.id.g_menu_sort);
    gProfileContainer = root.findViewById(R.id.g_profile_container);
    // The toolbar is searched from gProfileContainer, not from root, so all four event buttons
    // must sit inside the view with id g_profile_container.
    toolbarInclude = new EventToolbarBinding(gProfileContainer);
    divider = root.findViewById(R.id.g_wall_divider);
    gOverlayCatchBox = root.findViewById(R.id.g_overlay_catch_box);
    gRecyclerViewAdList = root.findViewById(R.id.g_recycler_view_ad_list);
    // The view with id g_no_data_container must be a LinearLayout, because NoDataBinding casts it.
    contentInclude = new NoDataBinding(root.findViewById(R.id.g_no_data_container));
    gSdkTerm = root.findViewById(R.id.g_sdk_term);
    // The field names do not follow the ids: titleText is g_sdk_term_title and emptyText is
    // g_sdk_version.
    titleText = root.findViewById(R.id.g_sdk_term_title);
    emptyText = root.findViewById(R.id.g_sdk_version);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The four event cards above the list. */
  public static final class EventToolbarBinding {
    /**
     * All four cards share one class and one child layout; they differ only in the id each one is
     * found by.
     */
    @NonNull public final EventButtonBinding gEventButton1, gEventButton2, gEventButton3, gEventButton4;

    EventToolbarBinding(@NonNull View root) {
      gEventButton1 = new EventButtonBinding(root.findViewById(R.id.g_event_button_1));
      gEventButton2 = new EventButtonBinding(root.findViewById(R.id.g_event_button_2));
      gEventButton3 = new EventButtonBinding(root.findViewById(R.id.g_event_button_3));
      gEventButton4 = new EventButtonBinding(root.findViewById(R.id.g_event_button_4));
    }
  }

  /** One event card: icon, label and a badge. */
  public static final class EventButtonBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final ImageView iconView;
    @NonNull public final TextView labelText;
    @NonNull public final View badge;

    /**
     * Children are read by index, so every card must keep icon, label and badge as its first three
     * children in that order. Reordering them or inserting a child before them makes the casts
     * fail or binds the wrong views.
     */
    EventButtonBinding(@NonNull View root) {
      rootLayout = (LinearLayout) root;
      iconView = (ImageView) rootLayout.getChildAt(0);
      labelText = (TextView) rootLayout.getChildAt(1);
      badge = rootLayout.getChildAt(2);
    }
  }

  /** The notice shown when the list is empty. */
  public static final class NoDataBinding {
    @NonNull public final LinearLayout gNoDataContainer;

    /**
     * Only the container is kept; none of the notice's inner views are bound.
     */
    NoDataBinding(@NonNull View root) {
      gNoDataContainer = (LinearLayout) root;
    }
  }
}

/*
 * Groups the views of a tabbed screen: header and body ConstraintLayouts, a TabLayout, a spinner,
 * a filter layout, left and right frames, a title, a RecyclerView, a divider, an empty-state text
 * and two nested bindings. With no bind or inflate method, whoever constructs it must find every
 * view and pass them in constructor order.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.google.android.material.tabs.TabLayout;

public final class TabbedLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nested ContainerBinding2 for an included frame and its inner LinearLayout.
   */
  @NonNull
  public final ContainerBinding2 contentInclude;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final GreenpTextView titleText;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View divider;

  @NonNull
  public final GreenpTextView emptyText;

  /**
   * The views of the nested QuadItemBinding are reached through this field.
   */
  @NonNull
  public final QuadItemBinding toolbarInclude;

  public TabbedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull TabLayout tabLayout,
      @NonNull ContainerBinding2 contentInclude, @NonNull Spinner spinner,
      @NonNull LinearLayout filterLayout, @NonNull FrameLayout leftFrame,
      @NonNull FrameLayout rightFrame, @NonNull GreenpTextView titleText,
      @NonNull ConstraintLayout bodyLayout, @NonNull RecyclerView listView,
      @NonNull LinearLayout innerLayout, @NonNull View divider,
      @NonNull GreenpTextView emptyText, @NonNull QuadItemBinding toolbarInclude) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.contentInclude = contentInclude;
    this.spinner = spinner;
    this.filterLayout = filterLayout;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.titleText = titleText;
    this.bodyLayout = bodyLayout;
    this.listView = listView;
    this.divider = divider;
    this.emptyText = emptyText;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Inflates the g_my_page_list layout and wraps its ConstraintLayout root, a RecyclerView, and a
 * ContainerBinding2 built from the empty-state frame and the container inside it.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding over the empty-state FrameLayout and its inner LinearLayout.
   */
  @NonNull
  public final ContainerBinding2 contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContainerBinding2 contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The list layout of My Page (g_my_page_list). */
  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; whether to attach is decided by the flag on the next
    // line.
    View root = inflater.inflate(R.layout.g_my_page_list, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) parent.addView(root);
    // ContainerBinding2 takes the FrameLayout first and the LinearLayout second, so
    // g_my_page_empty_frame must precede g_my_page_empty; each found view must have the type its
    // slot expects, or a ClassCastException follows.
    return new RecyclerLayoutBinding((ConstraintLayout) root, new ContainerBinding2(root.findViewById(R.id.g_my_page_empty_frame),
                root.findViewById(R.id.g_my_page_empty)), root.findViewById(R.id.g_my_page_list));
  }
}

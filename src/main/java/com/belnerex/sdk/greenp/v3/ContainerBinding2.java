/*
 * Pairs a FrameLayout root with a LinearLayout list container; with no bind method, callers find
 * both views and pass them in, as RecyclerLayoutBinding.inflate does.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ContainerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  public ContainerBinding2(@NonNull FrameLayout rootView, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

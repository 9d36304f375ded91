/*
 * Wraps an inflated feed_image0 layout whose root has no id-bearing children to expose, so the
 * holder keeps only the root View.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

public final class FeedImage0Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FeedImage0Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImage0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImage0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params. Attaching happens only through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.feed_image0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImage0Binding bind(@NonNull View rootView) {
    // bind performs no lookups, so a null root is the only failure it reports.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FeedImage0Binding(rootView);
  }
}

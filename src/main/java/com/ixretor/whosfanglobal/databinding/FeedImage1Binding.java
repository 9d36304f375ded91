/*
 * Wraps an inflated feed_image1 layout whose root is itself a FeedImageView. That same view is
 * exposed both as the root and as img01.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;

public final class FeedImage1Binding implements ViewBinding {
  @NonNull
  private final FeedImageView rootView;

  /**
   * Same object as rootView: the layout has no children to search, so bind reuses the root.
   */
  @NonNull
  public final FeedImageView img01;

  private FeedImage1Binding(@NonNull FeedImageView rootView, @NonNull FeedImageView img01) {
    this.rootView = rootView;
    this.img01 = img01;
  }

  @Override
  @NonNull
  public FeedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView does any attaching.
    View root = inflater.inflate(R.layout.feed_image1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImage1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException before a holder is built.
    FeedImageView img01 = (FeedImageView) rootView;

    return new FeedImage1Binding((FeedImageView) rootView, img01);
  }
}

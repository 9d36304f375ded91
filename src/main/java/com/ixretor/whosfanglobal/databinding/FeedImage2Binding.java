/*
 * Wraps an inflated feed_image2 layout: a DynamicHeightFrameLayout root holding two FeedImageView
 * children, exposed as img01 and img02. inflate builds the tree, and bind looks up both children
 * by id. A holder is returned only when both exist.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightFrameLayout;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;

public final class FeedImage2Binding implements ViewBinding {
  @NonNull
  private final DynamicHeightFrameLayout rootView;

  @NonNull
  public final FeedImageView img01;

  @NonNull
  public final FeedImageView img02;

  private FeedImage2Binding(@NonNull DynamicHeightFrameLayout rootView,
      @NonNull FeedImageView img01, @NonNull FeedImageView img02) {
    this.rootView = rootView;
    this.img01 = img01;
    this.img02 = img02;
  }

  @Override
  @NonNull
  public DynamicHeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The explicit addView does any attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.feed_image2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImage2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order img01, img02, and the first missing one breaks out with id still
    // holding its value. A tree that lacks img02 therefore yields a message naming img02, after
    // img01 was found.
    missingId: {
      id = R.id.img01;
      FeedImageView img01 = ViewBindings.findChildViewById(rootView, id);
      if (img01 == null) {
        break missingId;
      }

      id = R.id.img02;
      FeedImageView img02 = ViewBindings.findChildViewById(rootView, id);
      if (img02 == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported ahead
      // of a wrong root type.
      return new FeedImage2Binding((DynamicHeightFrameLayout) rootView, img01, img02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

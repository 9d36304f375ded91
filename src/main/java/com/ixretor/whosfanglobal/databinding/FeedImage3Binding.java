/*
 * Wraps an inflated feed_image3 layout: a DynamicHeightFrameLayout root holding three
 * FeedImageView children, exposed as img01 to img03. bind checks the children by id in that order.
 * It builds the holder only when all three are present.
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

public final class FeedImage3Binding implements ViewBinding {
  @NonNull
  private final DynamicHeightFrameLayout rootView;

  /**
   * img01 to img03 share ids with the fields of FeedImage2Binding, but each binding searches only
   * the tree it is given.
   */
  @NonNull
  public final FeedImageView img01;

  @NonNull
  public final FeedImageView img02;

  @NonNull
  public final FeedImageView img03;

  private FeedImage3Binding(@NonNull DynamicHeightFrameLayout rootView,
      @NonNull FeedImageView img01, @NonNull FeedImageView img02, @NonNull FeedImageView img03) {
    this.rootView = rootView;
    this.img01 = img01;
    this.img02 = img02;
    this.img03 = img03;
  }

  @Override
  @NonNull
  public DynamicHeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedImage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedImage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_image3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedImage3Binding bind(@NonNull View rootView) {
    int id;
    // If img03 is missing, the first two lookups succeed and id is left at R.id.img03. The code
    // after the block then names img03 in its message.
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

      id = R.id.img03;
      FeedImageView img03 = ViewBindings.findChildViewById(rootView, id);
      if (img03 == null) {
        break missingId;
      }

      return new FeedImage3Binding((DynamicHeightFrameLayout) rootView, img01, img02, img03);
    }
    // Turns the failed id into its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

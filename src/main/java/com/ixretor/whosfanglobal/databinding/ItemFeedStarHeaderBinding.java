/*
 * Binds the item_feed_star_header layout, a LinearLayout root holding a divider, a star image, a
 * rounded thumbnail with three overlay views (border background, border selector and dim), a badge
 * image and a RelativeLayout. inflate builds the root and delegates to bind. bind resolves the
 * eight children one after another inside a labeled block, so control either reaches the
 * constructor with all eight found or drops to a single error path. The instance keeps these view
 * references for as long as the caller holds it.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemFeedStarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgStarpic;

  /**
   * Typed as RoundedImageView from the makeramen library, so the view with ID imgThumbnail in the
   * layout must be of that class or a subclass.
   */
  @NonNull
  public final RoundedImageView imgThumbnail;

  @NonNull
  public final View imgThumbnailBorderBg;

  @NonNull
  public final View imgThumbnailBorderSelector;

  @NonNull
  public final View imgThumbnailDim;

  /**
   * The field is layoutBadge while the resource ID is layout_badge, so a search by one spelling
   * will not find the other.
   */
  @NonNull
  public final ImageView layoutBadge;

  @NonNull
  public final RelativeLayout relativeStar;

  private ItemFeedStarHeaderBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView imgStarpic, @NonNull RoundedImageView imgThumbnail,
      @NonNull View imgThumbnailBorderBg, @NonNull View imgThumbnailBorderSelector,
      @NonNull View imgThumbnailDim, @NonNull ImageView layoutBadge,
      @NonNull RelativeLayout relativeStar) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgStarpic = imgStarpic;
    this.imgThumbnail = imgThumbnail;
    this.imgThumbnailBorderBg = imgThumbnailBorderBg;
    this.imgThumbnailBorderSelector = imgThumbnailBorderSelector;
    this.imgThumbnailDim = imgThumbnailDim;
    this.layoutBadge = layoutBadge;
    this.relativeStar = relativeStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedStarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedStarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so it takes layout params from the
    // parent and is returned as the item root rather than as the parent.
    View root = inflater.inflate(R.layout.item_feed_star_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedStarHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The eight lookups run in the order fields are declared. If several views are missing, only
    // the first in that order is reported, e.g. divider before relativeStar.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgStarpic;
      ImageView imgStarpic = ViewBindings.findChildViewById(rootView, id);
      if (imgStarpic == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      // findChildViewById is generic, so the declared type here drives an unchecked cast. A view
      // with this ID but of another class throws ClassCastException at this assignment, not a
      // missing-view error.
      RoundedImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.imgThumbnailBorderBg;
      View imgThumbnailBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnailBorderBg == null) {
        break missingId;
      }

      id = R.id.imgThumbnailBorderSelector;
      View imgThumbnailBorderSelector = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnailBorderSelector == null) {
        break missingId;
      }

      id = R.id.imgThumbnailDim;
      View imgThumbnailDim = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnailDim == null) {
        break missingId;
      }

      id = R.id.layout_badge;
      ImageView layoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadge == null) {
        break missingId;
      }

      id = R.id.relativeStar;
      RelativeLayout relativeStar = ViewBindings.findChildViewById(rootView, id);
      if (relativeStar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding a root of another type fails with
      // ClassCastException even when all eight children exist.
      return new ItemFeedStarHeaderBinding((LinearLayout) rootView, divider, imgStarpic, imgThumbnail,
          imgThumbnailBorderBg, imgThumbnailBorderSelector, imgThumbnailDim, layoutBadge,
          relativeStar);
    }
    // id holds whichever lookup broke out, so getResourceName gives its full package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_search_content layout, a LinearLayout root with a rounded profile image, a
 * FeedImageView thumbnail and six TextViews for chat, duration, like, play, star date and title.
 * inflate creates the root and passes it to bind, which finds the eight children in a fixed order
 * inside a labeled block. The constructor runs only once all eight are found. Otherwise the block
 * is left at the first gap, and one exception names that view's ID.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.FeedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSearchContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView imgProfile;

  /**
   * Typed as FeedImageView, so the imgThumbnail view in this layout must be of that class.
   */
  @NonNull
  public final FeedImageView imgThumbnail;

  @NonNull
  public final TextView txtChat;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final TextView txtPlay;

  @NonNull
  public final TextView txtStarDate;

  @NonNull
  public final TextView txtTitle;

  private ItemSearchContentBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView imgProfile, @NonNull FeedImageView imgThumbnail,
      @NonNull TextView txtChat, @NonNull TextView txtDuration, @NonNull TextView txtLike,
      @NonNull TextView txtPlay, @NonNull TextView txtStarDate, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgProfile = imgProfile;
    this.imgThumbnail = imgThumbnail;
    this.txtChat = txtChat;
    this.txtDuration = txtDuration;
    this.txtLike = txtLike;
    this.txtPlay = txtPlay;
    this.txtStarDate = txtStarDate;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has default layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this item's root even when a parent is given.
    // The parent is used only to build layout params.
    View root = inflater.inflate(R.layout.item_search_content, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The profile image is checked first and the title last, so when several views are missing the
    // earliest in this order is reported, e.g. imgProfile over txtTitle.
    missingId: {
      id = R.id.imgProfile;
      RoundedImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      // The generic lookup casts to the declared type, so a view with this ID that is not a
      // FeedImageView throws ClassCastException here instead of reaching the missing-view path.
      FeedImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.txtChat;
      TextView txtChat = ViewBindings.findChildViewById(rootView, id);
      if (txtChat == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtLike;
      TextView txtLike = ViewBindings.findChildViewById(rootView, id);
      if (txtLike == null) {
        break missingId;
      }

      id = R.id.txtPlay;
      TextView txtPlay = ViewBindings.findChildViewById(rootView, id);
      if (txtPlay == null) {
        break missingId;
      }

      id = R.id.txtStarDate;
      TextView txtStarDate = ViewBindings.findChildViewById(rootView, id);
      if (txtStarDate == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all eight children have been
      // found.
      return new ItemSearchContentBinding((LinearLayout) rootView, imgProfile, imgThumbnail,
          txtChat, txtDuration, txtLike, txtPlay, txtStarDate, txtTitle);
    }
    // The message names the first absent ID in package:id/name form, e.g. ending in id/txtDuration
    // when the first three views were found and the duration text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

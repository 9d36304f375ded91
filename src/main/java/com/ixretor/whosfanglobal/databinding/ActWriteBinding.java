/*
 * Wraps an inflated act_write layout and exposes its sixteen required child views as typed final
 * fields, together with the RelativeLayout root. inflate builds the view tree and hands it to
 * bind. bind looks up each view by id in a fixed order and builds the object only if all of them
 * are present. Nothing is cached or shared between instances: each bind call searches the tree
 * again and returns a new holder.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView;

public final class ActWriteBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to RelativeLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageButton btnHashtag;

  /**
   * Typed as plain View, so a widget of any class with this id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etContents;

  @NonNull
  public final ImageView imgNoimg;

  /**
   * The lookup's result is cast at the assignment. A different widget class under img_thumbnail
   * therefore surfaces as ClassCastException inside bind.
   */
  @NonNull
  public final DynamicHeightImageView imgThumbnail;

  /**
   * Here layout_bottom is a ConstraintLayout, whereas ActHashtagBinding treats a view with the
   * same id as an included panel. Ids are resolved only within the tree being bound.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCrawling;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final RelativeLayout layoutImg;

  @NonNull
  public final HorizontalScrollView scrImage;

  @NonNull
  public final TextView txtDebug;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUrl;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActWriteBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnCamera,
      @NonNull ImageButton btnGallery, @NonNull ImageButton btnHashtag, @NonNull View divider,
      @NonNull EditText etContents, @NonNull ImageView imgNoimg,
      @NonNull DynamicHeightImageView imgThumbnail, @NonNull ConstraintLayout layoutBottom,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutCrawling,
      @NonNull LinearLayout layoutImage, @NonNull RelativeLayout layoutImg,
      @NonNull HorizontalScrollView scrImage, @NonNull TextView txtDebug,
      @NonNull TextView txtTitle, @NonNull TextView txtUrl) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnGallery = btnGallery;
    this.btnHashtag = btnHashtag;
    this.divider = divider;
    this.etContents = etContents;
    this.imgNoimg = imgNoimg;
    this.imgThumbnail = imgThumbnail;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutCrawling = layoutCrawling;
    this.layoutImage = layoutImage;
    this.layoutImg = layoutImg;
    this.scrImage = scrImage;
    this.txtDebug = txtDebug;
    this.txtTitle = txtTitle;
    this.txtUrl = txtUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. The addView below does
    // any attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWriteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so when a view is missing, the break leaves id naming
    // exactly that view. For example, if img_noimg is absent, the five earlier lookups succeed, id
    // is R.id.img_noimg, and the last ten views are never searched.
    missingId: {
      id = R.id.btn_camera;
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_hashtag;
      ImageButton btnHashtag = ViewBindings.findChildViewById(rootView, id);
      if (btnHashtag == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_contents;
      EditText etContents = ViewBindings.findChildViewById(rootView, id);
      if (etContents == null) {
        break missingId;
      }

      id = R.id.img_noimg;
      ImageView imgNoimg = ViewBindings.findChildViewById(rootView, id);
      if (imgNoimg == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      DynamicHeightImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_crawling;
      LinearLayout layoutCrawling = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrawling == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_img;
      RelativeLayout layoutImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutImg == null) {
        break missingId;
      }

      id = R.id.scr_image;
      HorizontalScrollView scrImage = ViewBindings.findChildViewById(rootView, id);
      if (scrImage == null) {
        break missingId;
      }

      id = R.id.txt_debug;
      TextView txtDebug = ViewBindings.findChildViewById(rootView, id);
      if (txtDebug == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_url;
      TextView txtUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtUrl == null) {
        break missingId;
      }

      // All sixteen views were found. Only now is the root cast and the holder built.
      return new ActWriteBinding((RelativeLayout) rootView, btnCamera, btnGallery, btnHashtag,
          divider, etContents, imgNoimg, imgThumbnail, layoutBottom, layoutContent, layoutCrawling,
          layoutImage, layoutImg, scrImage, txtDebug, txtTitle, txtUrl);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies which id
    // was missing. Callers see a NullPointerException for any layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

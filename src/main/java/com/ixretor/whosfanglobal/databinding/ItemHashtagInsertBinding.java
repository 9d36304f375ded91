/*
 * Binds the item_hashtag_insert layout, a LinearLayout root with a delete Button and a TextView
 * for the tag. bind checks the button and then the text, and builds the object only when both are
 * found. The inflate overloads inflate the root detached, add it to the parent only on request,
 * and then bind it.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;

public final class ItemHashtagInsertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the resource ID btn_delete, so the field name does not match the ID.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView txtHashtag;

  private ItemHashtagInsertBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull TextView txtHashtag) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.txtHashtag = txtHashtag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHashtagInsertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHashtagInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root layout params from it, and false keeps this call from
    // adding the root to it.
    View root = inflater.inflate(R.layout.item_hashtag_insert, parent, false);
    if (attachToParent) {
      // Adding happens here, after inflation, so with attachToParent true a null parent throws
      // before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHashtagInsertBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.txtHashtag;
      TextView txtHashtag = ViewBindings.findChildViewById(rootView, id);
      if (txtHashtag == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ItemHashtagInsertBinding((LinearLayout) rootView, btnDelete, txtHashtag);
    }
    // id is the lookup that failed, e.g. R.id.btn_delete when the button is absent, turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

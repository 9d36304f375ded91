/*
 * Wraps an inflated act_hashtag layout so callers reach its views through typed final fields
 * instead of repeated lookups. inflate creates the view tree and passes it to bind. bind finds
 * each required child by id, hands the layout_bottom view to PnlInputHashtagBinding.bind, and
 * casts the root to RelativeLayout. The object holds only these references, so it is tied to the
 * one view tree it was built from.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixretor.whosfanglobal.R;
import com.nex3z.flowlayout.FlowLayout;

public final class ActHashtagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlowLayout flowLayoutHashtag;

  /**
   * A nested binding built from the layout_bottom view, not a View itself.
   */
  @NonNull
  public final PnlInputHashtagBinding layoutBottom;

  @NonNull
  public final ScrollView scrHashtag;

  private ActHashtagBinding(@NonNull RelativeLayout rootView,
      @NonNull FlowLayout flowLayoutHashtag, @NonNull PnlInputHashtagBinding layoutBottom,
      @NonNull ScrollView scrHashtag) {
    this.rootView = rootView;
    this.flowLayoutHashtag = flowLayoutHashtag;
    this.layoutBottom = layoutBottom;
    this.scrHashtag = scrHashtag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. The addView below does
    // any attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHashtagBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing view. id then still holds the id that failed,
    // and the code after the block turns it into the error message.
    missingId: {
      id = R.id.flowLayout_hashtag;
      FlowLayout flowLayoutHashtag = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutHashtag == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      PnlInputHashtagBinding binding_layoutBottom = PnlInputHashtagBinding.bind(layoutBottom);

      id = R.id.scr_hashtag;
      ScrollView scrHashtag = ViewBindings.findChildViewById(rootView, id);
      if (scrHashtag == null) {
        break missingId;
      }

      return new ActHashtagBinding((RelativeLayout) rootView, flowLayoutHashtag,
          binding_layoutBottom, scrHashtag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

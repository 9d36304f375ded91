/*
 * View-binding holder for the act_detail layout: finds each required view once and keeps it in a
 * final field, with nested bindings for four included layouts. inflate inflates the layout and
 * hands the root to bind. bind looks up the ids in a fixed order and either builds the holder or
 * throws a NullPointerException naming the first id it could not find. Instances come only from
 * bind, through the private constructor.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;

public final class ActDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton btnWrite;

  /**
   * These four fields hold bindings for included layouts, each built from the included root by its
   * own bind.
   */
  @NonNull
  public final LayoutProgressBinding mainProgress;

  @NonNull
  public final PnlContentAuthorBinding pnlAuthor;

  @NonNull
  public final PnlContentEtcBinding pnlContentEtc;

  @NonNull
  public final PnlInputCommentBinding pnlInputComment;

  @NonNull
  public final LinearLayout pnlVideoParent;

  @NonNull
  public final RelativeLayout pnlVideoToolbarTop;

  @NonNull
  public final WFToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView txtDebugDetail;

  @NonNull
  public final TextView txtTitle;

  private ActDetailBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FloatingActionButton btnWrite, @NonNull LayoutProgressBinding mainProgress,
      @NonNull PnlContentAuthorBinding pnlAuthor, @NonNull PnlContentEtcBinding pnlContentEtc,
      @NonNull PnlInputCommentBinding pnlInputComment, @NonNull LinearLayout pnlVideoParent,
      @NonNull RelativeLayout pnlVideoToolbarTop, @NonNull WFToolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView txtDebugDetail,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnWrite = btnWrite;
    this.mainProgress = mainProgress;
    this.pnlAuthor = pnlAuthor;
    this.pnlContentEtc = pnlContentEtc;
    this.pnlInputComment = pnlInputComment;
    this.pnlVideoParent = pnlVideoParent;
    this.pnlVideoToolbarTop = pnlVideoToolbarTop;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.txtDebugDetail = txtDebugDetail;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand; passing the parent still lets the
    // inflater apply the parent's layout params.
    View root = inflater.inflate(R.layout.act_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActDetailBinding bind(@NonNull View rootView) {
    // The last id tried names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block with id holding the missing view's id; the
    // success path returns inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the descendants of rootView for the id.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnWrite;
      FloatingActionButton btnWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnWrite == null) {
        break missingId;
      }

      id = R.id.mainProgress;
      View mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }
      // The included root goes to the nested binding's bind, which can throw for its own missing
      // children.
      LayoutProgressBinding binding_mainProgress = LayoutProgressBinding.bind(mainProgress);

      id = R.id.pnlAuthor;
      View pnlAuthor = ViewBindings.findChildViewById(rootView, id);
      if (pnlAuthor == null) {
        break missingId;
      }
      PnlContentAuthorBinding binding_pnlAuthor = PnlContentAuthorBinding.bind(pnlAuthor);

      id = R.id.pnlContentEtc;
      View pnlContentEtc = ViewBindings.findChildViewById(rootView, id);
      if (pnlContentEtc == null) {
        break missingId;
      }
      PnlContentEtcBinding binding_pnlContentEtc = PnlContentEtcBinding.bind(pnlContentEtc);

      id = R.id.pnlInputComment;
      View pnlInputComment = ViewBindings.findChildViewById(rootView, id);
      if (pnlInputComment == null) {
        break missingId;
      }
      PnlInputCommentBinding binding_pnlInputComment = PnlInputCommentBinding.bind(pnlInputComment);

      id = R.id.pnlVideoParent;
      LinearLayout pnlVideoParent = ViewBindings.findChildViewById(rootView, id);
      if (pnlVideoParent == null) {
        break missingId;
      }

      id = R.id.pnlVideoToolbarTop;
      RelativeLayout pnlVideoToolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (pnlVideoToolbarTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WFToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.txtDebugDetail;
      TextView txtDebugDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDebugDetail == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActDetailBinding((LinearLayout) rootView, appbar, btnWrite,
          binding_mainProgress, binding_pnlAuthor, binding_pnlContentEtc, binding_pnlInputComment,
          pnlVideoParent, pnlVideoToolbarTop, toolbar, toolbarLayout, txtDebugDetail, txtTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to a card layout's root ConstraintLayout, its CardView, icon and label.
 * The static bind method looks up each child by ID and throws if any of them is absent.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class CardBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final GreenpTextView labelText;

  public CardBinding2(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView iconView, @NonNull GreenpTextView labelText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding2 bind(@NonNull View rootView) {
    // id always holds the ID of the lookup being tried, so the failure path can report which view
    // was not found.
    int id;
    // A labelled block lets each failed lookup jump with break to the single error path below it,
    // skipping the return.
    missingId: {
      id = Res.Id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // cardAccent and cardContainer must exist but are not kept as fields; they only decide
      // whether binding succeeds.
      id = Res.Id.cardAccent;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = Res.Id.cardContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = Res.Id.cardIcon;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Res.Id.cardLabel;
      GreenpTextView labelText = (GreenpTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CardBinding2((ConstraintLayout) rootView, cardView, iconView, labelText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message, e.g. a missing cardIcon is reported by that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

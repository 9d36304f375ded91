/*
 * Holds a ConstraintLayout root with three image views, a GreenpSwitchView and two text views;
 * with no bind method, SettingsItemBinding.inflate supplies every reference.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpSwitchView;
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three images are filled by position; SettingsItemBinding.inflate passes the search,
   * my-page and CS buttons in that order.
   */
  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final GreenpSwitchView switchView;

  /**
   * titleText and subtitleText receive the feed and list switch labels there, in that order.
   */
  @NonNull
  public final GreenpTextView titleText;

  @NonNull
  public final GreenpTextView subtitleText;

  public SwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull GreenpSwitchView switchView,
      @NonNull GreenpTextView titleText, @NonNull GreenpTextView subtitleText) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.switchView = switchView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

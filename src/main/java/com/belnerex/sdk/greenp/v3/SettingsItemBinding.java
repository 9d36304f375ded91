package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Composes three included bindings inside a LinearLayout. Each include keeps its own root,
 * reachable through that binding's getRoot.
 */
public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageViewBinding headerInclude;

  @NonNull
  public final SwitchItemBinding bodyInclude;

  @NonNull
  public final IconTextBinding footerInclude;

  public SettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewBinding headerInclude, @NonNull SwitchItemBinding bodyInclude,
      @NonNull IconTextBinding footerInclude) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.bodyInclude = bodyInclude;
    this.footerInclude = footerInclude;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

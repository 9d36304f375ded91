/*
 * Inflates the g_wall_toolbar layout and assembles three nested bindings: an ImageViewBinding for
 * the header, a SwitchItemBinding for the button row and an IconTextBinding for the title. The
 * button row is wired by hand with findViewById, while header and title go through their own bind
 * methods, which throw if a required child is absent.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.belnerex.sdk.greenp.v3.ui.view.GreenpSwitchView;
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;
import com.ixretor.whosfanglobal.R;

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

  /** The wall toolbar: back icon, title row and the switch/search/my-page/CS buttons. */
  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.g_wall_toolbar, parent, false);
    if (attachToParent) parent.addView(root);
    // Button lookups search inside body, so their IDs must sit under g_toolbar_buttons.
    View body = root.findViewById(R.id.g_toolbar_buttons);
    // Arguments follow SwitchItemBinding's constructor order: the search, my-page and CS views
    // become imageOne, imageTwo and imageThree, the feed name becomes titleText and the list name
    // subtitleText.
    SwitchItemBinding buttons = new SwitchItemBinding((ConstraintLayout) body,
        body.findViewById(R.id.g_btn_search), body.findViewById(R.id.g_btn_mypage), body.findViewById(R.id.g_btn_cs),
        (GreenpSwitchView) body.findViewById(R.id.g_switch_wall_type),
        (GreenpTextView) body.findViewById(R.id.g_switch_name_feed), (GreenpTextView) body.findViewById(R.id.g_switch_name_list));
    // The header and title binds run after the optional addView, so if one throws, the root may
    // already be attached to parent.
    return new SettingsItemBinding((LinearLayout) root, ImageViewBinding.bind(root.findViewById(R.id.g_toolbar_header)),
        buttons, IconTextBinding.bind(root.findViewById(R.id.g_toolbar_title)));
  }
}

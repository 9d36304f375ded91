/*
 * Abstract data-binding class for the act_community layout: exposes the layout's views as final
 * fields and holds one bindable CommunityActivity variable. The fields are filled once by the
 * constructor, which a concrete subclass calls with views it has found in the inflated tree. The
 * static inflate and bind factories hand the layout id to ViewDataBinding, which builds the
 * concrete binding; the forms without a component pass DataBindingUtil's default one. Setting the
 * variable is left to the subclass, which stores it in mCommunityactivity and schedules a rebind.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.widget.DynamicHeightImageView;
import com.ixretor.whosfanglobal.core.common.widget.WFTabLayout;
import com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity;

public abstract class ActCommunityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar animToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFollow;

  @NonNull
  public final ImageButton btnQrcode;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final FloatingActionButton btnWrite;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final DynamicHeightImageView imgThumbnail;

  @NonNull
  public final ConstraintLayout pnlStarInfo;

  /**
   * A nested binding for an included layout rather than a view; its own fields hold the included
   * views.
   */
  @NonNull
  public final LayoutProgressBinding progressBar;

  @NonNull
  public final WFTabLayout tabLayout;

  @NonNull
  public final TextView txtCntFollowers;

  @NonNull
  public final TextView txtCntPoints;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Written by the subclass setter and read by getCommunityactivity; null until a value is set.
   */
  @Bindable
  protected CommunityActivity mCommunityactivity;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 1 for the included progress binding.
   */
  protected ActCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar animToolbar, AppBarLayout appbar, ImageButton btnBack, ImageButton btnFollow,
      ImageButton btnQrcode, ImageButton btnSearch, FloatingActionButton btnWrite,
      CollapsingToolbarLayout collapsingToolbar, ImageView imgFavorite,
      DynamicHeightImageView imgThumbnail, ConstraintLayout pnlStarInfo,
      LayoutProgressBinding progressBar, WFTabLayout tabLayout, TextView txtCntFollowers,
      TextView txtCntPoints, TextView txtTitle, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animToolbar = animToolbar;
    this.appbar = appbar;
    this.btnBack = btnBack;
    this.btnFollow = btnFollow;
    this.btnQrcode = btnQrcode;
    this.btnSearch = btnSearch;
    this.btnWrite = btnWrite;
    this.collapsingToolbar = collapsingToolbar;
    this.imgFavorite = imgFavorite;
    this.imgThumbnail = imgThumbnail;
    this.pnlStarInfo = pnlStarInfo;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.txtCntFollowers = txtCntFollowers;
    this.txtCntPoints = txtCntPoints;
    this.txtTitle = txtTitle;
    this.viewpager = viewpager;
  }

  /**
   * Implementations store the activity, mark it changed and request a rebind, so the view updates
   * on the next binding pass.
   */
  public abstract void setCommunityactivity(@Nullable CommunityActivity communityactivity);

  @Nullable
  public CommunityActivity getCommunityactivity() {
    return mCommunityactivity;
  }

  @NonNull
  public static ActCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActCommunityBinding bind(@NonNull View view) {
    // Wraps a view already inflated from act_community instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.act_community and returns the binding created for it.
    return ViewDataBinding.<ActCommunityBinding>inflateInternal(inflater, R.layout.act_community, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so layout params from a parent are not applied and nothing is
    // attached.
    return ViewDataBinding.<ActCommunityBinding>inflateInternal(inflater, R.layout.act_community, null, false, component);
  }

  @Deprecated
  public static ActCommunityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from act_community; another layout yields a different
    // binding type.
    return (ActCommunityBinding)bind(component, view, R.layout.act_community);
  }
}

/*
 * Declares the typed handle for the act_search layout in data binding form. It exposes the
 * included search input panel and the content FrameLayout, and keeps a bindable SearchActivity
 * variable. Subclasses supply setSearchactivity and the binding logic. The static inflate and bind
 * methods delegate to ViewDataBinding, which builds the instance registered for
 * R.layout.act_search.
 */
package com.ixretor.whosfanglobal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.presentation.search.view.activity.SearchActivity;

public abstract class ActSearchBinding extends ViewDataBinding {
  /**
   * Backing field for the searchactivity layout variable. It is written only through the subclass
   * setter and read by getSearchactivity.
   */
  @Bindable
  protected SearchActivity mSearchactivity;

  @NonNull
  public final PnlInputSearchBinding inputSearch;

  @NonNull
  public final FrameLayout pnlContentSearch;

  /**
   * _localFieldCount is the number of observed local fields for which the base class allocates
   * listener slots.
   */
  protected ActSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PnlInputSearchBinding inputSearch, FrameLayout pnlContentSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputSearch = inputSearch;
    this.pnlContentSearch = pnlContentSearch;
  }

  public abstract void setSearchactivity(@Nullable SearchActivity searchactivity);

  @Nullable
  public SearchActivity getSearchactivity() {
    return mSearchactivity;
  }

  @NonNull
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null if none was ever set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActSearchBinding>inflateInternal(inflater, R.layout.act_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActSearchBinding>inflateInternal(inflater, R.layout.act_search, null, false, component);
  }

  public static ActSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for this view. The cast narrows
    // its generic result.
    return (ActSearchBinding)bind(component, view, R.layout.act_search);
  }
}

/*
 * Gives MyCreditActivity one ActivityC, made along with the activity and returned for every
 * request, so its Hilt fragments build their components from it.
 */
package com.ixretor.whosfanglobal.my.credit;

import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.base.BaseActivity;
import com.ixretor.whosfanglobal.global.WFApplication_HiltComponents;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for MyCreditActivity that holds the activity's component, from which the Hilt fragments of its pages build
 * theirs. No member of the activity is injected.
 */
public abstract class Hilt_MyCreditActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManager<Object> {
  private final Object component = new WFApplication_HiltComponents.ActivityC();

  /**
   * The constructor is package-private, so only subclasses in this package call it; the layout id
   * passes straight to the base.
   */
  Hilt_MyCreditActivity(int contentLayoutId) { super(contentLayoutId); }

  @Override
  public final Object generatedComponent() {
    return component;
  }
}

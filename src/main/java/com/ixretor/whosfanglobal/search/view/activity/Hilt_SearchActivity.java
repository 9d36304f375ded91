/*
 * Creates the search screen's ScreenComponent on first request and keeps it for the life of the
 * activity. The default view model factory is routed through Hilt's activity factory, with the
 * base factory underneath.
 */
package com.ixretor.whosfanglobal.search.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.common.BaseActivity;
import com.ixretor.whosfanglobal.star.di.ScreenComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base class for SearchActivity in the form of Hilt's generated activity bases: it holds the screen's component, which
 * its @AndroidEntryPoint fragments and its view models come from.
 */
public abstract class Hilt_SearchActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ScreenComponent component;

  private final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // The volatile field is read without the lock once it is set. Checking again inside the lock
    // ensures that only one thread builds the component.
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = new ScreenComponent(this);
        }
      }
    }
    return component;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The base class factory serves every view model that Hilt's factory passes on.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

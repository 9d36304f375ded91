/*
 * Base for MyFollowFragment that adds Hilt injection to a list fragment. On attach it wraps the
 * host context once, then calls inject(), which takes the component from a lazily created
 * FragmentComponentManager and injects the fragment a single time. getContext and
 * onGetLayoutInflater hand out contexts wrapped by FragmentComponentManager, and the default
 * ViewModel factory is routed through Hilt's fragment factory.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.view;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder;
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_MyFollowFragment<E, VH extends RecyclerViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * volatile, so the double-checked creation in componentManager_2 publishes a fully built manager
   * to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  // Guards against injecting more than once across onAttach calls.
  private boolean injected = false;
  private boolean disableGetContextFix;

  private void initializeComponentContext() {
    // Runs once: later calls keep the first wrapper, which onAttach(Activity) relies on to detect
    // reattachment to another activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public GeneratedComponentManager componentManager() {
    return componentManager_2();
  }

  public final FragmentComponentManager componentManager_2() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager that holds the FragmentComponent.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // While detached, super.getContext() is null and this returns null, unless
    // disableGetContextFix is set, in which case it falls through to componentContext.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // componentContext survives detach, so a later attach must target the same activity or this
    // check throws.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so even if injection throws, a later attach will not try
      // again.
      injected = true;
      ((MyFollowFragment_GeneratedInjector) generatedComponent()).injectMyFollowFragment((MyFollowFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager_2().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass's factory so Hilt view models can be created, with the original factory
    // kept as fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

/*
 * Supplies the dependency-injection setup for SearchBasicFragment on top of
 * AbstractItemListFragment. On attach, the base context is wrapped once by
 * FragmentComponentManager, and inject() casts the component from generatedComponent() to
 * SearchBasicFragment_GeneratedInjector to fill the fragment's fields. A lazily created component
 * manager backs both generatedComponent() and componentManager(), while the cached wrapper serves
 * getContext() and layout inflation. Attaching again to a different activity is rejected.
 */
package com.ixretor.whosfanglobal.presentation.search.view.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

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

public abstract class Hilt_SearchBasicFragment<E, VH extends RecyclerViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements GeneratedComponentManagerHolder {
  /**
   * Cached context wrapper; null until the first attach or first getContext() call that finds a
   * base context, and it is not cleared afterwards.
   */
  private ContextWrapper componentContext;

  private boolean injected = false;

  /**
   * Read from the base context when the wrapper is built; while false, getContext() returns null
   * whenever the base context is gone.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With the flag false, a detached fragment reports no context; with it true, the wrapper
    // cached at the earlier attach is returned instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Both onAttach overloads call this, so the flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((SearchBasicFragment_GeneratedInjector) generatedComponent()).injectSearchBasicFragment((SearchBasicFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // Double-checked locking: the volatile read skips the lock once the manager exists, and the
      // second check stops two racing threads from each building a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // The wrapper is read before initializeComponentContext, so the first attach (null) always
    // passes; a later attach whose activity differs from the cached wrapper's fails with this
    // message.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

/*
 * Hilt-generated base that injects dependencies into the follow list fragment, which builds on the
 * generic item list fragment. On attach it wraps the host context and injects once through a
 * fragment component whose manager is created lazily under a lock. getContext and the layout
 * inflater both hand out Hilt context wrappers, so lookups and inflated views reach the fragment's
 * component. The default ViewModel factory is routed through Hilt. Attaching again to a different
 * activity throws.
 */
package com.ixretor.whosfanglobal.star.follow.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FollowFragment<E extends Object, VH extends ItemViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T>
    implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * Holds the get-context fix flag; when true, getContext keeps returning the wrapper even after
   * super.getContext() has become null.
   */
  private boolean contextInjected;

  /** Whether the Component has been injected yet. */
  private boolean injected = false;

  private final Object componentLock = new Object();

  /**
   * volatile so the double-checked locking in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * The wrapper is built only once; later calls keep the first wrapper even if the base context
   * has changed.
   */
  private void initContext() {
    if (contextWrapper == null) {
     contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
     contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The unlocked check skips the lock once the manager exists, and the second check inside the
   * lock stops two racing threads from each creating one.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the Hilt component.
   */
  protected void inject() {
    // The flag limits injection to one time, even though both onAttach overloads call this method
    // during a single attach.
    if (!injected) {
      injected = true;
      ((FollowFragmentComponent) generatedComponent()).inject(UnsafeCasts.<FollowFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null is returned only when there is no base context and the fix flag did not opt into
    // keeping the wrapper; otherwise callers get the Hilt wrapper, not the raw host context.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so Hilt can create this fragment's ViewModels, keeping the
    // inherited factory as the delegate for the others.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Clone the inflater using a ContextWrapper
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a Hilt wrapper around the inflater's own context, so views inflated for
    // this fragment can reach its component.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperOnAttach = contextWrapper;
    // A wrapper from an earlier attach must belong to this same activity. Otherwise the cached
    // wrapper and injected fields would stay tied to the old activity, so checkState throws
    // IllegalStateException instead.
    Preconditions.checkState(
        wrapperOnAttach == null
            || FragmentComponentManager.findActivity(wrapperOnAttach) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be"
              + " retained.");
    initContext();
    inject();
  }
}

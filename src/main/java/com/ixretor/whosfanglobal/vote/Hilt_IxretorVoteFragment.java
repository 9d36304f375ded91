/*
 * Hilt-generated base that injects dependencies into the vote fragment, built on BaseFragment with
 * a layout id. Its component manager is created lazily with double-checked locking. On attach it
 * wraps the host context and injects once. getContext and the cloned layout inflater expose Hilt
 * wrappers, and the default ViewModel factory goes through Hilt. Reattaching to another activity
 * is refused.
 */
package com.ixretor.whosfanglobal.vote;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_IxretorVoteFragment<T extends ViewDataBinding> extends BaseFragment<T>
    implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * When the get-context fix flag is disabled, this stays true, and getContext then returns the
   * cached wrapper even with no base context.
   */
  private boolean contextInjected;

  /** Whether the Component has been injected yet. */
  private boolean injected = false;

  private final Object componentLock = new Object();

  /**
   * volatile so a manager created under componentLock is seen fully built by threads that read it
   * without locking.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Package-private, so only subclasses in this package can call it; the layout id is passed
   * unchanged to BaseFragment.
   */
  Hilt_IxretorVoteFragment(int layoutId) {
    super(layoutId);
  }

  /**
   * Only the first call with a null wrapper builds it; the flag is read from the same base context
   * at that moment.
   */
  private void initContext() {
    if (contextWrapper == null) {
     contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
     contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The outer null check avoids locking on every call, and the inner one makes sure only one
   * manager is ever stored.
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
    // Both onAttach overloads reach this method during one attach, and the flag lets only the
    // first call inject.
    if (!injected) {
      injected = true;
      ((VoteFragmentComponent) generatedComponent()).inject(UnsafeCasts.<IxretorVoteFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With no base context and the flag unset, this returns null rather than building a wrapper
    // around a null context.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt wraps the inherited factory, so ViewModels it does not manage still come from that
    // factory.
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
    // Cloning with a Hilt wrapper lets views inflated for this fragment resolve dependencies
    // through its component.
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
    // The check passes on the first attach (no wrapper yet) or when the wrapper's activity is this
    // one, and throws IllegalStateException for any other activity.
    Preconditions.checkState(
        wrapperOnAttach == null
            || FragmentComponentManager.findActivity(wrapperOnAttach) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be"
              + " retained.");
    initContext();
    inject();
  }
}

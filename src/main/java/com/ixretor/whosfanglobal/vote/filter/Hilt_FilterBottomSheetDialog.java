/*
 * Hilt-generated base that injects dependencies into the filter bottom sheet dialog fragment. A
 * fragment component manager is built lazily under a lock. On attach the host context is wrapped
 * and injection runs once. getContext and the layout inflater return Hilt context wrappers, and
 * ViewModels default to a Hilt-backed factory. A second attach to a different activity throws.
 */
package com.ixretor.whosfanglobal.vote.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FilterBottomSheetDialog extends BottomSheetDialogFragment
    implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * True when the get-context fix flag is disabled, so getContext keeps returning the wrapper
   * after the base context turns null.
   */
  private boolean contextInjected;

  /** Whether the Component has been injected yet. */
  private boolean injected = false;

  private final Object componentLock = new Object();

  /**
   * volatile so the double-checked creation in getComponentManager publishes a complete manager
   * across threads.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Runs its body only while no wrapper exists, so the first base context seen decides both the
   * wrapper and the flag.
   */
  private void initContext() {
    if (contextWrapper == null) {
     contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
     contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Only the first caller to find the field null while holding componentLock creates the manager,
   * and every later call returns that same instance.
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
    // Both onAttach overloads call this method, and the flag makes the component inject this
    // dialog only on the first call.
    if (!injected) {
      injected = true;
      ((FilterComponent) generatedComponent()).inject(UnsafeCasts.<FilterBottomSheetDialog>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null is returned only when the base context is null and the flag is false; otherwise the
    // cached or new wrapper is returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the inherited one so injected ViewModels can be created for this
    // dialog, with the inherited factory handling the rest.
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
    // The inflater is cloned around a Hilt wrapper of its own context, so views inflated for the
    // dialog can reach its component.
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
    // Allowed only on the first attach or when the cached wrapper's activity matches; any other
    // activity makes checkState throw IllegalStateException.
    Preconditions.checkState(
        wrapperOnAttach == null
            || FragmentComponentManager.findActivity(wrapperOnAttach) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be"
              + " retained.");
    initContext();
    inject();
  }
}

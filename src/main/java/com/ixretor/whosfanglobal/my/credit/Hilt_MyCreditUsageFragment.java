package com.ixretor.whosfanglobal.my.credit;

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

import injection.CreditUsageFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

/**
 * Gives the list-fragment base the same lifecycle hooks: attach wraps the context once, builds the
 * component manager on demand and injects through CreditUsageFragmentComponent. The type
 * parameters pass straight through to AbstractItemListFragment.
 */
public abstract class Hilt_MyCreditUsageFragment<E, VH extends ItemViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements GeneratedComponentManager<Object> {
  /**
   * Created on first use and kept for the fragment's lifetime; the reattach check reads its
   * activity.
   */
  private ContextWrapper contextWrapper;

  /**
   * Copied from the FragmentGetContextFix flag when the wrapper is built; it decides whether
   * getContext may still return the wrapper once the host context is null.
   */
  private boolean fallbackContextAvailable;

  /**
   * Volatile pairs with the unlocked null check below so readers see a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Makes inject idempotent, because each attach may reach it from both overloads.
   */
  private boolean injected = false;

  /**
   * Uses super.getContext() to avoid re-entering the getContext override.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fallbackContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double check locking pattern
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          // Subclasses can override createComponentManager, but only this one call site uses it,
          // under the lock.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager used by {@link #getComponentManager()}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * The flag flips before the component call, so a throwing injection is not repeated. The cast
   * requires the instance to be a MyCreditUsageFragment.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CreditUsageFragmentComponent) generatedComponent()).inject((MyCreditUsageFragment)UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null after detach unless the fallback flag was set, in which case the stored wrapper
    // is returned.
    if (super.getContext() == null && !fallbackContextAvailable) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // The base attach must finish first so a real host context exists to wrap.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so inflated views see a component-aware context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Null on first attach, so the check below passes; on a reattach it holds the previous
    // wrapper.
    ContextWrapper wrappedActivity = contextWrapper;

    // Fails if the fragment was reattached to a different activity than the one its wrapper was
    // built for.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained."
    );

    ensureContextWrapper();
    inject();
  }
}

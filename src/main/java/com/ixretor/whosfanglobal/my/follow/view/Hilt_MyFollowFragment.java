/*
 * Gives the follow list fragment Hilt injection: attach wraps the host context once, builds the
 * component manager lazily and injects through FollowFragmentComponent. Inflation and getContext
 * use wrapped contexts, and the default ViewModel factory passes through Hilt's fragment factory.
 */
package com.ixretor.whosfanglobal.my.follow.view;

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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_MyFollowFragment<E, VH extends ItemViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements GeneratedComponentManager<Object> {
  /**
   * Kept after the first build; later attaches reuse it, and onAttach(Activity) compares its
   * activity with the new one.
   */
  private ContextWrapper contextWrapper;

  /**
   * Taken from the FragmentGetContextFix flag; when true, getContext still returns the wrapper
   * after super.getContext() goes null.
   */
  private boolean fallbackContextAvailable;

  /**
   * Volatile so the lock-free fast path in getComponentManager is sound.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Guards against double injection when both onAttach overloads fire.
   */
  private boolean injected = false;

  /**
   * Reads the base context through super to keep away from the overriding getContext, which calls
   * this method.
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
   * Sets the flag before injecting, so one attempt is made per instance. The cast assumes the
   * object is a MyFollowFragment.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FollowFragmentComponent) generatedComponent()).inject((MyFollowFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: a detached fragment with the flag false gets null; with the flag true it gets the
    // wrapper built at attach.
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
    // Ordering matters: the host context only exists after the base attach.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper, so views built from it can reach this fragment's
    // component.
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
    // Read before ensureContextWrapper so it reflects any previous attach; null means first
    // attach.
    ContextWrapper wrappedActivity = contextWrapper;

    // Rejects reuse of this fragment under a different activity, because the stored wrapper would
    // still point at the old one.
    Preconditions.checkState(
        wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained."
    );

    // If onAttach(Context) already ran, these two calls do nothing.
    ensureContextWrapper();
    inject();
  }
}

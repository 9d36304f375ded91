package com.ixretor.whosfanglobal.search.view.fragment;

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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SearchResultStarFragment<E, VH extends ItemViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements GeneratedComponentManager<Object> {
  // Generated Hilt component holder used to obtain a concrete generated component.
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private ContextWrapper baseContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  /**
   * The host context is wrapped only once. Later calls keep the first wrapper and the flag read
   * with it.
   */
  private void injectContextIfNeeded() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * @return the created component holder.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The volatile field lets the unlocked read see a fully built manager,
    // and the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component holder. This method can be overridden to create a component manager that
   * is different from the default provided by {@link #getComponentManager()}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the Fragment if it has not already been injected. This method can be called multiple
   * times but will only perform injection once.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested or repeated call never injects twice.
      // Reaching both onAttach overloads is one such case.
      injected = true;
      ((SearchResultStarComponent) generatedComponent()).inject(UnsafeCasts.<SearchResultStarFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // While the fragment is detached, super.getContext() is null. This then returns null instead
    // of the stale wrapper, unless the fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    injectContextIfNeeded();
    return baseContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContextIfNeeded();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Cloning the inflater lets views inflated for this fragment see its wrapped context rather
    // than the bare host.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Need to provide the ContextWrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If the passed in Activity is onAttached again, we ensure that it is the same Activity as
    // before.

    ContextWrapper wrappedContext = baseContext;
    // A retained fragment reattached to a new Activity would keep a wrapper bound to the old one.
    // This check fails fast instead.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    injectContextIfNeeded();
    inject();
  }
}

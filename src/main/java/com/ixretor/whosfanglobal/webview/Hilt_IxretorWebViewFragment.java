/*
 * Hooks the web-view fragment into Hilt. On attach it wraps the host context in a component-aware
 * ContextWrapper, then runs member injection through this fragment's component.
 * getComponentManager builds a FragmentComponentManager lazily and hands it out, and
 * generatedComponent and inject both go through it. getContext and onGetLayoutInflater return that
 * wrapped context instead of the raw one. Both onAttach overloads run the same wrap-then-inject
 * steps, and a repeat call does no new work because of the componentContext null check and the
 * injected flag.
 */
package com.ixretor.whosfanglobal.webview;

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
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_IxretorWebViewFragment<T extends ViewDataBinding> extends BaseFragment<T> implements GeneratedComponentManager<Object> {
  /**
   * Built once and kept for the fragment's life, which is why onAttach(Activity) rejects a
   * reattach to a different activity.
   */
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  /**
   * Volatile so the double-checked lock in getComponentManager hands other threads a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_IxretorWebViewFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Only the first call does work: it fixes both the wrapper and hasHiltContext, and later calls
   * find componentContext set.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The unlocked read skips the lock once the manager exists, and the second read inside the lock
   * stops two threads from each building one.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call returns at once instead of injecting twice.
      injected = true;
      // Fails with ClassCastException if the component does not implement this fragment's injector
      // interface.
      IxretorWebViewFragment_GeneratedInjector ixretorWebViewFragment_GeneratedInjector = (IxretorWebViewFragment_GeneratedInjector) generatedComponent();

      IxretorWebViewFragment ixretorWebViewFragment = (IxretorWebViewFragment)this;

      ixretorWebViewFragment_GeneratedInjector.injectIxretorWebViewFragment(UnsafeCasts.<IxretorWebViewFragment>unsafeCast(ixretorWebViewFragment));
    }
  }

  @Override
  public Context getContext() {
    // Before attach super.getContext() is null, so this returns null like a plain fragment unless
    // hasHiltContext is set.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models requested from this fragment can be built through
    // Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with this inflater see a context that can reach the fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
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
    // True on the first attach, when no wrapper exists yet, or when the wrapper belongs to the
    // same activity.
    boolean hasContext = componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(hasContext,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

/*
 * Adds Hilt setup for the store web-view fragment on top of IxretorWebViewFragment. When the
 * fragment attaches, it wraps the host context once and then injects members once through the
 * component it gets by casting this to GeneratedComponentManager. The two onAttach overloads share
 * this sequence, and the componentContext null check plus the injected flag make repeat calls do
 * nothing. getContext returns the wrapper and onGetLayoutInflater clones the inflater into a
 * component-aware context, so views and lookups after attach go through Hilt.
 */
package com.ixretor.whosfanglobal.webview.store;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_StoreWebViewFragment extends IxretorWebViewFragment {
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private boolean injected = false;

  /**
   * Idempotent: once componentContext is set, neither it nor hasHiltContext changes again.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Guards against injecting twice when both onAttach overloads run for the same attach.
    if (!injected) {
      injected = true;
      // Casts the component to StoreWebViewFragment_GeneratedInjector; if the component does not
      // implement that interface, the cast throws ClassCastException.
      StoreWebViewFragment_GeneratedInjector storeWebViewFragment_GeneratedInjector = (StoreWebViewFragment_GeneratedInjector) ((GeneratedComponentManager<?>) this).generatedComponent();

      StoreWebViewFragment storeWebViewFragment = (StoreWebViewFragment)this;

      storeWebViewFragment_GeneratedInjector.injectStoreWebViewFragment(UnsafeCasts.<StoreWebViewFragment>unsafeCast(storeWebViewFragment));
    }
  }

  @Override
  public Context getContext() {
    // Returns null while unattached unless hasHiltContext is set; otherwise it returns the
    // wrapper, building it first if needed.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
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
    // Cloning keeps the inflater's settings but swaps in a context that can reach the fragment's
    // component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach always passes; a later attach passes only if it is to the same activity,
    // otherwise checkState throws IllegalStateException.
    boolean hasContext = componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(hasContext,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

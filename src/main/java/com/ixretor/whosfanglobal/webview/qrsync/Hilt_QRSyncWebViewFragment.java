/*
 * Adds Hilt setup for the QR-sync web-view fragment on top of IxretorWebViewFragment. Each
 * onAttach overload first wraps the host context in a component-aware ContextWrapper, then injects
 * members through the component it gets by casting this to GeneratedComponentManager. The fields
 * componentContext and injected make both steps happen once per instance, however many attach
 * callbacks arrive. getContext and onGetLayoutInflater hand out the wrapped context, so code
 * running after attach sees Hilt's context rather than the raw host.
 */
package com.ixretor.whosfanglobal.webview.qrsync;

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

public abstract class Hilt_QRSyncWebViewFragment extends IxretorWebViewFragment {
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private boolean injected = false;

  /**
   * Only acts while componentContext is null, so the wrapper and hasHiltContext come from the
   * first call's context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Setting the flag before injecting keeps a repeat or re-entrant call from injecting again.
    if (!injected) {
      injected = true;
      // The cast to QRSyncWebViewFragment_GeneratedInjector throws ClassCastException if the
      // component does not implement it.
      QRSyncWebViewFragment_GeneratedInjector qRSyncWebViewFragment_GeneratedInjector = (QRSyncWebViewFragment_GeneratedInjector) ((GeneratedComponentManager<?>) this).generatedComponent();

      QRSyncWebViewFragment qRSyncWebViewFragment = (QRSyncWebViewFragment)this;

      qRSyncWebViewFragment_GeneratedInjector.injectQRSyncWebViewFragment(UnsafeCasts.<QRSyncWebViewFragment>unsafeCast(qRSyncWebViewFragment));
    }
  }

  @Override
  public Context getContext() {
    // When the fragment is not attached and hasHiltContext is false, this returns null instead of
    // building a wrapper.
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
    // Inflated views get a context from which the fragment's component can be reached.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a second attach to a different activity: the kept wrapper still points at the first
    // one, so checkState throws IllegalStateException.
    boolean hasContext = componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(hasContext,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

/*
 * Adds Hilt setup for the promotion web-view fragment on top of IxretorWebViewFragment, with its
 * own wrapper and injection flag. On either onAttach overload it wraps the host context once, then
 * injects members once through the component it gets by casting this to GeneratedComponentManager.
 * getContext returns that wrapper, and onGetLayoutInflater clones the inflater into a
 * component-aware context, so lookups and inflated views after attach use Hilt's context. It
 * overrides the parent's inject with one that targets HMAPromotionWebViewFragment's injector.
 */
package com.ixretor.whosfanglobal.webview.promotion;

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

public abstract class Hilt_HMAPromotionWebViewFragment extends IxretorWebViewFragment {
  private ContextWrapper componentContext;

  private boolean hasHiltContext;

  private boolean injected = false;

  /**
   * The first call fixes the wrapper and hasHiltContext; after that componentContext is non-null
   * and the method does nothing.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    // Both onAttach overloads call this, and the flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      // Gets the component through the GeneratedComponentManager interface and casts it to this
      // fragment's injector. If the component lacks that interface, the cast throws.
      HMAPromotionWebViewFragment_GeneratedInjector hmaPromotionWebViewFragment_GeneratedInjector = (HMAPromotionWebViewFragment_GeneratedInjector) ((GeneratedComponentManager<?>) this).generatedComponent();

      HMAPromotionWebViewFragment hmaPromotionWebViewFragment = (HMAPromotionWebViewFragment)this;

      hmaPromotionWebViewFragment_GeneratedInjector.injectHMAPromotionWebViewFragment(UnsafeCasts.<HMAPromotionWebViewFragment>unsafeCast(hmaPromotionWebViewFragment));
    }
  }

  @Override
  public Context getContext() {
    // Returns null like an unattached fragment unless hasHiltContext is set.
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
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, or on a repeat attach to the same activity. Attaching to a
    // different activity fails checkState with IllegalStateException, because the wrapper built
    // for the old activity is kept.
    boolean hasContext = componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(hasContext,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

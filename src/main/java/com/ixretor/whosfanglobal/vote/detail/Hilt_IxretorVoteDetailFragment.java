/*
 * Hilt-generated base for the vote detail screen, built on the web view fragment. It keeps no
 * component manager of its own. Its inject override casts this instance to
 * GeneratedComponentManager and asks it for the component. The context wrapper is created on
 * attach, injection runs once, and getContext and the layout inflater return Hilt wrappers. A
 * later attach to a different activity throws.
 */
package com.ixretor.whosfanglobal.vote.detail;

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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_IxretorVoteDetailFragment extends IxretorWebViewFragment {
  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  /** Whether the Component has been injected yet. */
  private boolean injected = false;

  /**
   * Creates the wrapper from the current base context only while none exists, so later context
   * changes do not replace it.
   */
  private void initContext() {
    if (contextWrapper == null) {
     contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
     contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Injects the Hilt component.
   */
  @Override
  protected void inject() {
    // Guarded by the flag so the two onAttach overloads inject only once. The
    // GeneratedComponentManager cast is checked at run time, so it throws ClassCastException
    // unless this instance implements that interface.
    if (!injected) {
      injected = true;
      ((VoteDetailComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<IxretorVoteDetailFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when the base context is gone and the fix flag did not request the
    // wrapper. Otherwise it returns the wrapper, created on demand.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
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
    // Wraps the inflater's own context for Hilt before cloning, so views inflated here can reach
    // the fragment's component.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperOnAttach = contextWrapper;
    // Throws IllegalStateException if a wrapper from an earlier attach belongs to a different
    // activity than the one now attaching.
    Preconditions.checkState(
        wrapperOnAttach == null
            || FragmentComponentManager.findActivity(wrapperOnAttach) == activity,
          "onAttach called multiple times with different Context! Hilt Fragments should not be"
              + " retained.");
    initContext();
    inject();
  }
}

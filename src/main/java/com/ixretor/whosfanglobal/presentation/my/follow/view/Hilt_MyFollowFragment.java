package com.ixretor.whosfanglobal.presentation.my.follow.view;

import C5.f_2;

import E5.b_2;
import E5.c_2;
import E5.d_2;
import E5.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder;
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment;

import y5.a_2;

public abstract class Hilt_MyFollowFragment<E, VH extends RecyclerViewHolder, T extends ViewDataBinding> extends AbstractItemListFragment<E, VH, T> implements c_2 {
  private ContextWrapper componentContext;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  // Guards against injecting more than once across onAttach calls.
  private boolean injected = false;
  private boolean disableGetContextFix;

  /**
   * Runs once; both the wrapper and the flag are fixed for the fragment's life after the first
   * attach.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  public b_2 componentManager() {
    return componentManager_2();
  }

  /**
   * Double-checked locking; the volatile field makes the built manager visible to other threads
   * once set.
   */
  public final f_2 componentManager_2() {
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
   * Creates the ComponentManager that holds the FragmentComponent.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public Context getContext() {
    // While detached this returns null, matching the base fragment, unless the flag read at init
    // disables that.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around the component context so inflated views can reach the
    // fragment's bindings.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Reattaching to a different activity fails here, since the wrapped context would still point
    // at the old one.
    d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // inject runs only once, so repeated onAttach calls do not inject twice.
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * The flag is set before injecting, so a reentrant call is skipped.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MyFollowFragment_GeneratedInjector) generatedComponent()).injectMyFollowFragment((MyFollowFragment) e_2.a(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager_2().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models can be created for this fragment.
    return B5.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }
}

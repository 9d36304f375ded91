package com.ixretor.whosfanglobal.hats.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base class for AlbumAuthCompleteFragment that injects its dependencies when attached.
 */
public abstract class Hilt_AlbumAuthCompleteFragment extends Fragment implements GeneratedComponentManager<Object> {
  // The Fragment level component is created only after the Fragment is attached,
  // but in cases where Fragment#onGetLayoutInflater is called by subclasses during Fragment#onCreate,
  // we use a ContextWrapper around the Activity to inflate views (That is, the "base" context).
  // Since the component is not created at this time, we can't use the normal Context hierarchy
  // (there is no Hilt component associated with the context wrapper), so we have to manually
  // provide it.

  // Context modified to provide @FragmentScoped components during certain stages of initialization.
  @Nullable
  private ContextWrapper componentContext;

  // When true, getContext() skips the early null return while the fragment is detached.
  private boolean disableGetContextFix;

  /**
   * Volatile so the double-checked lazy creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice, since both onAttach overloads call injectIfNeeded().
   */
  private boolean injected = false;

  Hilt_AlbumAuthCompleteFragment() {}

  /**
   * Created once per fragment instance; later attaches reuse the same wrapper and flag.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the component managing this fragment. This can only be accessed after the fragment is
   * attached.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Checked again under the lock so two threads racing here build only one manager.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates and returns the component managing this fragment. This is only called if the current
   * component is null.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a re-entrant call during injection does not inject again.
      injected = true;
      // The cast should always succeed. Otherwise the Hilt or Dagger compiler will fail.
      ((AlbumAuthCompleteFragmentInjector) generatedComponent()).injectAlbumAuthCompleteFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @Nullable
  public Context getContext() {
    // Check if null for Fragment#onGetLayoutInflater that happens before this is called. This
    // still assumes that getContext() is not being used by the overriding Fragment during init.
    if (super.getContext() == null && !disableGetContextFix) {
      // While detached, the default is to report null like a plain Fragment rather than return a
      // stale wrapper.
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNeeded();
  }

  // Within Fragment#onGetLayoutInflater, base contexts should be used when creating viewWrapper
  // since the more specific, component context has not been initialized yet since that happens
  // after onCreate.
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Uses the inflater's own context, since componentContext may not exist yet when this runs.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * {@inheritDoc}
   *
   * <p>This is used by Dagger to interact with the generated subcomponents via this Fragment.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @MainThread
  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A fragment reattached to a different activity fails here, because its wrapper and injected
    // objects belong to the first one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectIfNeeded();
  }
}

/*
 * Provides a Hilt fragment component for MyCertFragment on top of a plain androidx Fragment.
 * Attaching builds a context wrapper bound to the component and injects the fragment once through
 * MyCertInjector. getContext, the layout inflater and the default view-model factory are all
 * served by that component. The manager is created lazily with double-checked locking. The wrapper
 * is kept after detach, which ties the fragment to its first host activity.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_MyCertFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that getComponentManager can read it without the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes inject idempotent across the two onAttach overloads.
     */
    private boolean injected = false;

    /**
     * Package-private no-arg constructor; it adds nothing to Fragment's own setup.
     */
    Hilt_MyCertFragment() {}

    /**
     * Created from the first host context and reused for every later getContext call.
     */
    private ContextWrapper componentContext;

    /**
     * Stores the get-context fix flag; false means getContext returns null whenever the fragment
     * has no host.
     */
    private boolean contextIsHilt;

    private void initContext() {
        if (componentContext == null) {
            // The host context is needed here, so callers attach the superclass first.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Only the thread that finds null under the lock creates the manager.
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
            // Set before injecting, so nested calls return without injecting again.
            injected = true;
            ((MyCertInjector) generatedComponent()).injectMyCertFragment(((MyCertFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // With the flag unset and no host, as before onAttach, the result is null.
        if (super.getContext() == null && !contextIsHilt) {
            return null;
        }

        initContext();

        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the superclass factory as the fallback for view models that Hilt does not provide.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory()
        );
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Must run before initContext so that the host context exists.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views obtain their context from this fragment's component.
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

        ContextWrapper contextWrapper = componentContext;
        // A kept wrapper from another activity makes this throw the retained-fragment error.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}

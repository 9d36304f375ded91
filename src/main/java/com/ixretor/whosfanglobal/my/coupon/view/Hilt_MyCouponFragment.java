/*
 * Connects a fragment to Hilt injection. On attach, it wraps the host context, lazily builds a
 * FragmentComponentManager and injects the fragment once through CouponFragmentComponent.
 * getContext and onGetLayoutInflater hand out contexts wrapped around that manager. The default
 * ViewModel factory is routed through Hilt's fragment factory. Each onAttach overload calls super
 * first, then ensureContextWrapper, then inject; the wrapper and injected flag then persist across
 * later attaches.
 */
package com.ixretor.whosfanglobal.my.coupon.view;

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

public abstract class Hilt_MyCouponFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built once by ensureContextWrapper and never cleared, so a later attach reuses it;
     * onAttach(Activity) checks its activity against the new host.
     */
    private ContextWrapper contextWrapper;

    /**
     * When true, getContext keeps returning the wrapper after super.getContext() has become null;
     * it stays false until the wrapper is first built.
     */
    private boolean fallbackContextAvailable;

    /**
     * Volatile so the unlocked first check in getComponentManager never sees a half-built manager
     * from another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object lock = new Object();

    /**
     * Stops a second injection when both onAttach overloads run for the same attach.
     */
    private boolean injected = false;

    Hilt_MyCouponFragment() {}

    /**
     * Reads super.getContext() rather than getContext(), because the override calls back into this
     * method and would recurse.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fallbackContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: only the first caller takes the lock and builds the manager;
        // later calls return the volatile field without locking.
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
     * The flag is set before injecting, so a failed injection is not retried. The cast assumes the
     * runtime instance is a MyCouponFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            CouponFragmentComponent couponComponent = ((CouponFragmentComponent) generatedComponent());
            MyCouponFragment fragment = UnsafeCasts.unsafeCast(this);
            couponComponent.inject(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null; with the flag false this returns
        // null, with it true it returns the earlier wrapper.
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
        // super.onAttach runs first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned clone get a context wrapped around this fragment's
        // component manager instead of the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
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
        // Captured before ensureContextWrapper; it is null on the first attach, so the check below
        // only applies to a reattach.
        ContextWrapper wrappedActivity = contextWrapper;

        // Throws if an earlier wrapper belongs to a different activity, since reusing it would tie
        // the fragment to the old host.
        Preconditions.checkState(
                wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );

        ensureContextWrapper();
        inject();
    }
}

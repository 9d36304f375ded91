/*
 * Supplies Hilt dependency injection for a bottom sheet dialog fragment. A fragment component
 * manager is created lazily on first use and hands out the component through generatedComponent.
 * When the fragment is attached, its context is wrapped with that component and the fragment is
 * injected once through BaseInjector. getContext, the layout inflater and the default ViewModel
 * factory all go through the component wrapper. As a result, views and ViewModels created for this
 * fragment resolve their dependencies from the fragment's component.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseBottomSheetFragment extends BottomSheetDialogFragment
        implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private boolean injected = false;
    private final Object componentManagerLock = new Object();
    /**
     * The field is volatile so the double-checked locking in componentManager publishes a fully
     * built manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        // The first check skips the lock once the manager exists. The second check, made under the
        // lock, stops two racing threads from each building a manager.
        if(componentManager == null) {
            synchronized(componentManagerLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    private void initComponentContext() {
        // The wrapper is built only once per instance, and the Activity onAttach check relies on
        // it to detect reattachment to a different activity.
        if(componentContext == null) {
            componentContext =
                    dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean disableGetContext;

    @Override
    public Context getContext() {
        // While the fragment is detached, super.getContext() is null and null is returned. If the
        // fix flag was recorded as disabled, the method falls through to the wrapper instead.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Throws when a wrapper already exists for an activity other than the one now attaching,
        // as with a retained fragment moved to a new activity.
        Preconditions.checkState(
                wrappedContext == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        injectFragment();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    protected void injectFragment() {
        // The flag makes injection happen once even though both onAttach overloads call this
        // method.
        if (!injected) {
            injected = true;
            ((BaseInjector)generatedComponent()).injectBase(
                    UnsafeCasts.<BaseBottomSheetFragment>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that ViewModels requested from this fragment can be built
        // with Hilt's bindings.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a component wrapper lets views inflated for this fragment look
        // up its component.
        return inflater
                .cloneInContext(
                        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                                inflater, this));
    }
}

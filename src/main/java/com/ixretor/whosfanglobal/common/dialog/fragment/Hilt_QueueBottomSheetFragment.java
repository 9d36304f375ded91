/*
 * Adds a second Hilt injection step for QueueBottomSheetFragment on top of
 * BaseBottomSheetFragment. It keeps its own wrapped context and injection flag, separate from any
 * in the parent. Its injectFragment override reaches the component through the
 * GeneratedComponentManager interface and injects through QueueInjector. On attach, the superclass
 * onAttach runs first; this class then builds its wrapper and injects.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_QueueBottomSheetFragment extends com.ixretor.whosfanglobal.common.dialog.fragment.BaseBottomSheetFragment {
    private ContextWrapper componentContext2;
    /**
     * This flag is separate from the parent's, so injection at this level is tracked on its own.
     */
    private boolean injected2 = false;

    private void initComponentContext() {
        if(componentContext2 == null) {
            componentContext2 =
                    dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean disableGetContext2;

    @Override
    public Context getContext() {
        // Same rule as the parent: a detached fragment reports no context unless the fix was
        // recorded as disabled.
        if (super.getContext() == null && !disableGetContext2) {
            return null;
        }
        initComponentContext();
        return componentContext2;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext2;
        // Throws if the stored wrapper belongs to an activity other than the one now attaching.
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

    @Override
    protected void injectFragment() {
        // This overrides the parent's injectFragment, so every call lands here, including calls
        // made through the superclass. The flag stops repeat injection. The cast works only
        // because this object implements GeneratedComponentManager.
        if (!injected2) {
            injected2 = true;
            ((QueueInjector)((GeneratedComponentManager<?>)UnsafeCasts.unsafeCast(this))
                    .generatedComponent()).injectQueue(
                    UnsafeCasts.<QueueBottomSheetFragment>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater returned by the superclass into another component wrapper, which is
        // then used to inflate this fragment's views.
        return inflater
                .cloneInContext(
                        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                                inflater, this));
    }
}

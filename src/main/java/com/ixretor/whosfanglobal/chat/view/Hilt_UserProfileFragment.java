/*
 * Wires Hilt dependency injection into a bottom-sheet dialog fragment through a
 * FragmentComponentManager. On attach, the fragment wraps its host context and then injects itself
 * through the component's injector. getContext and the layout inflater both hand out wrapped
 * contexts, so views and lookups resolve through the fragment's component. The manager is built
 * lazily under a lock, and the injected flag keeps a second attach from injecting again.
 */
package com.ixretor.whosfanglobal.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UserProfileFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   private ContextWrapper contextWrapper;
   private boolean contextAttached;
   /**
    * Volatile so that the double-checked build in componentManager() hands other threads a fully
    * built manager.
    */
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   private void initContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // When the flag check reports the context fix disabled, contextAttached stays true, so
         // getContext keeps returning the wrapper after super.getContext() has gone null.
         this.contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      // Checked once without the lock for speed and again inside it, so two threads racing here
      // still create only one manager.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Overridable factory, used only by componentManager() under its lock.
    */
   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      if (!this.injected) {
         // Set before the injector runs, so a re-entrant or repeated onAttach skips injection.
         this.injected = true;
         ((UserProfileFragment_GeneratedInjector)this.generatedComponent()).injectUserProfileFragment((UserProfileFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public Context getContext() {
      // Before any attach (and once detached, unless the fix is disabled) this returns null, as a
      // plain Fragment would; otherwise it returns the component-aware wrapper.
      if (super.getContext() == null && !this.contextAttached) {
         return null;
      } else {
         this.initContext();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so that injectable ViewModels are created through the fragment's
      // component.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned over a wrapped context so that views inflated by this fragment can
      // reach the component too.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // A wrapper already exists only on a repeat attach; it must belong to the same activity,
      // otherwise checkState throws.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}

/*
 * Groups two holders for MyFollowViewModel that cannot be instantiated: BindsModule declares it as
 * a ViewModel binding, and KeyModule.provide() always returns true.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.vm;

import androidx.lifecycle.ViewModel;

public final class MyFollowViewModel_HiltModules {
  private MyFollowViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MyFollowViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

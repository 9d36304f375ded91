/*
 * Groups two holders for CommunityViewModel that cannot be instantiated: BindsModule declares it
 * as a ViewModel binding, and KeyModule.provide() always returns true.
 */
package com.ixretor.whosfanglobal.presentation.community.vm;

import androidx.lifecycle.ViewModel;

public final class CommunityViewModel_HiltModules {
  private CommunityViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CommunityViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

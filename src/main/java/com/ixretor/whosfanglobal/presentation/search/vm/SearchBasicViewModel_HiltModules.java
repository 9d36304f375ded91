package com.ixretor.whosfanglobal.presentation.search.vm;

import androidx.lifecycle.ViewModel;

/**
 * Holds two non-instantiable classes for SearchBasicViewModel: BindsModule declares binds, taking
 * the view model and returning a ViewModel, and KeyModule.provide() always returns true.
 */
public final class SearchBasicViewModel_HiltModules {
  private SearchBasicViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SearchBasicViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}

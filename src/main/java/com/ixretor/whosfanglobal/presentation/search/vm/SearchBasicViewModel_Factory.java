/*
 * Builds SearchBasicViewModel instances from a SearchRepository. get() reads repoProvider and
 * casts its result each time, so each call constructs a new view model, while newInstance accepts
 * a ready repository and create wraps a given repoProvider.
 */
package com.ixretor.whosfanglobal.presentation.search.vm;

import F5.b_2;
import F5.f_2;

import com.ixretor.whosfanglobal.data.repository.SearchRepository;

public final class SearchBasicViewModel_Factory implements b_2 {
  private final f_2 repoProvider;

  public SearchBasicViewModel_Factory(f_2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SearchBasicViewModel get() {
    return newInstance((SearchRepository) repoProvider.get());
  }

  public static SearchBasicViewModel_Factory create(f_2 repoProvider) {
    return new SearchBasicViewModel_Factory(repoProvider);
  }

  public static SearchBasicViewModel newInstance(SearchRepository repo) {
    return new SearchBasicViewModel(repo);
  }
}

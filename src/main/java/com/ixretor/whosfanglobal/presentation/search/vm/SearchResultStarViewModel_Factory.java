package com.ixretor.whosfanglobal.presentation.search.vm;

import F5.b_2;
import F5.f_2;

import com.ixretor.whosfanglobal.data.repository.FollowRepository;
import com.ixretor.whosfanglobal.data.repository.SearchRepository;

/**
 * Builds SearchResultStarViewModel instances from two repositories. Both repoProvider fields are
 * set once at construction; create() is a static shortcut for the constructor, and newInstance
 * takes the repositories directly.
 */
public final class SearchResultStarViewModel_Factory implements b_2 {
  private final f_2 searchRepositoryProvider;

  private final f_2 followRepositoryProvider;

  public SearchResultStarViewModel_Factory(f_2 searchRepositoryProvider,
      f_2 followRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.followRepositoryProvider = followRepositoryProvider;
  }

  @Override
  public SearchResultStarViewModel get() {
    // Reads both providers on every call and casts their results, search first then follow, in the
    // constructor's argument order; a result of the wrong type fails with ClassCastException here.
    return newInstance((SearchRepository) searchRepositoryProvider.get(), (FollowRepository) followRepositoryProvider.get());
  }

  public static SearchResultStarViewModel_Factory create(
      f_2 searchRepositoryProvider,
      f_2 followRepositoryProvider) {
    return new SearchResultStarViewModel_Factory(searchRepositoryProvider, followRepositoryProvider);
  }

  public static SearchResultStarViewModel newInstance(SearchRepository searchRepository,
      FollowRepository followRepository) {
    return new SearchResultStarViewModel(searchRepository, followRepository);
  }
}

/*
 * Builds CommunityViewModel instances: get() reads followRepositoryProvider, casts its result to
 * FollowRepository and hands it to newInstance, so each get() call constructs a fresh view model.
 */
package com.ixretor.whosfanglobal.presentation.community.vm;

import F5.b_2;
import F5.f_2;

import com.ixretor.whosfanglobal.data.repository.FollowRepository;

public final class CommunityViewModel_Factory implements b_2 {
  private final f_2 followRepositoryProvider;

  public CommunityViewModel_Factory(f_2 followRepositoryProvider) {
    this.followRepositoryProvider = followRepositoryProvider;
  }

  @Override
  public CommunityViewModel get() {
    // The cast assumes followRepositoryProvider yields a FollowRepository; any other type fails
    // here with a ClassCastException.
    return newInstance((FollowRepository) followRepositoryProvider.get());
  }

  public static CommunityViewModel_Factory create(f_2 followRepositoryProvider) {
    return new CommunityViewModel_Factory(followRepositoryProvider);
  }

  public static CommunityViewModel newInstance(FollowRepository followRepository) {
    return new CommunityViewModel(followRepository);
  }
}

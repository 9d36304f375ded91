/*
 * Builds MyFollowViewModel instances: get() reads followRepoProvider, casts its result to
 * FollowRepository and passes it to newInstance, so each call constructs a fresh view model.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.vm;

import dagger.internal.Factory;
import F5.f_2;

import com.ixretor.whosfanglobal.data.repository.FollowRepository;

public final class MyFollowViewModel_Factory implements Factory {
  private final f_2 followRepoProvider;

  public MyFollowViewModel_Factory(f_2 followRepoProvider) {
    this.followRepoProvider = followRepoProvider;
  }

  @Override
  public MyFollowViewModel get() {
    // The cast assumes followRepoProvider yields a FollowRepository; anything else fails here with
    // a ClassCastException.
    return newInstance((FollowRepository) followRepoProvider.get());
  }

  public static MyFollowViewModel_Factory create(f_2 followRepoProvider) {
    return new MyFollowViewModel_Factory(followRepoProvider);
  }

  public static MyFollowViewModel newInstance(FollowRepository followRepo) {
    return new MyFollowViewModel(followRepo);
  }
}

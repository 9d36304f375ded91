/*
 * Builds SearchSharedViewModel instances from a QueueRepository. get() reads
 * queueRepositoryProvider and casts its result each time, so each call constructs a fresh view
 * model; create() wraps a given provider, and newInstance takes the repository directly for
 * callers that already hold one.
 */
package com.ixretor.whosfanglobal.presentation.search.vm;

import F5.b_2;
import F5.f_2;

import com.ixretor.whosfanglobal.data.repository.QueueRepository;

public final class SearchSharedViewModel_Factory implements b_2 {
  private final f_2 queueRepositoryProvider;

  public SearchSharedViewModel_Factory(f_2 queueRepositoryProvider) {
    this.queueRepositoryProvider = queueRepositoryProvider;
  }

  @Override
  public SearchSharedViewModel get() {
    return newInstance((QueueRepository) queueRepositoryProvider.get());
  }

  public static SearchSharedViewModel_Factory create(
      f_2 queueRepositoryProvider) {
    return new SearchSharedViewModel_Factory(queueRepositoryProvider);
  }

  public static SearchSharedViewModel newInstance(QueueRepository queueRepository) {
    return new SearchSharedViewModel(queueRepository);
  }
}

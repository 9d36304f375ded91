package com.ixretor.whosfanglobal.vote.detail;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of IxretorVoteDetailFragment (it has no injected members). */
@GeneratedEntryPoint
public interface VoteDetailComponent {
  void inject(IxretorVoteDetailFragment fragment);
}

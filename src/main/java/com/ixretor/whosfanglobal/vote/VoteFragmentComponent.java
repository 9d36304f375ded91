package com.ixretor.whosfanglobal.vote;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of IxretorVoteFragment (it has no injected members). */
@GeneratedEntryPoint
public interface VoteFragmentComponent {
  void inject(IxretorVoteFragment fragment);
}

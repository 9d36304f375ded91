/*
 * Hilt entry point in the fragment component through which IxretorVoteDetailFragment asks its
 * component to inject it.
 */
package com.ixretor.whosfanglobal.vote.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = IxretorVoteDetailFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VoteDetailComponent {
  void inject(IxretorVoteDetailFragment fragment);
}

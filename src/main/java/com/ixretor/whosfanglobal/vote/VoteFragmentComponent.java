/*
 * Hilt entry point in the fragment component through which IxretorVoteFragment asks its component
 * to inject it.
 */
package com.ixretor.whosfanglobal.vote;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = IxretorVoteFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VoteFragmentComponent {
  void inject(IxretorVoteFragment fragment);
}

/*
 * Hilt fragment entry point through which FollowFragment asks to be injected; ScreenComponent
 * implements it with an empty inject.
 */
package com.ixretor.whosfanglobal.star.follow.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FollowFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FollowFragmentComponent {
  void inject(FollowFragment followFragment);
}

/*
 * Declares the injection method that Hilt's fragment component implements for MyFollowFragment,
 * with that fragment as its origin.
 */
package com.ixretor.whosfanglobal.my.follow.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyFollowFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FollowFragmentComponent {
  void inject(MyFollowFragment myFollowFragment);
}

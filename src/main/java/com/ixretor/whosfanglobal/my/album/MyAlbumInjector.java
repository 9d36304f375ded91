/*
 * Declares how Hilt's fragment component injects MyAlbumFragment, registered against that fragment
 * as its origin.
 */
package com.ixretor.whosfanglobal.my.album;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyAlbumFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyAlbumInjector {
  void injectMyAlbumFragment(MyAlbumFragment myAlbumFragment);
}

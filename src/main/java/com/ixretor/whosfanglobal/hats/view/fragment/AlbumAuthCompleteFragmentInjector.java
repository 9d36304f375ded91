/*
 * Declares the method that Hilt's fragment component implements to inject an
 * AlbumAuthCompleteFragment, installed in that component and tied to that fragment class.
 */
package com.ixretor.whosfanglobal.hats.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AlbumAuthCompleteFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlbumAuthCompleteFragmentInjector {
  void injectAlbumAuthCompleteFragment(AlbumAuthCompleteFragment albumAuthCompleteFragment);
}

/*
 * Declares how Hilt's fragment component injects a MyQRFragment, registered against that fragment
 * class.
 */
package com.ixretor.whosfanglobal.hats.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyQRFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyQRFragmentInjector {
  void injectMyQRFragment(MyQRFragment myQRFragment);
}

/*
 * Names the method by which Hilt's fragment component injects a MyProfileFragment, registered
 * against that fragment class.
 */
package com.ixretor.whosfanglobal.my.userinfo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyProfileFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyProfileComponent {
  void inject(MyProfileFragment myProfileFragment);
}

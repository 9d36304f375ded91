/*
 * Hilt entry point installed in FragmentComponent; calling injectUserProfileFragment fills the
 * injected fields of a UserProfileFragment.
 */
package com.ixretor.whosfanglobal.chat.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = UserProfileFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UserProfileFragment_GeneratedInjector {
  void injectUserProfileFragment(UserProfileFragment userProfileFragment);
}

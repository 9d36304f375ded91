/*
 * Declares the method by which Hilt's fragment component injects a ServiceAgreeFragment,
 * registered with that fragment as its origin.
 */
package com.ixretor.whosfanglobal.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ServiceAgreeFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ServiceAgreeInjector {
  void injectServiceAgreeFragment(ServiceAgreeFragment serviceAgreeFragment);
}

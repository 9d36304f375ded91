/*
 * Declares the method the fragment component implements to inject a MyCertDetailFragment, with
 * that class as the originating element.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyCertDetailFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyCertDetailInjector {
  void injectMyCertDetailFragment(MyCertDetailFragment fragment);
}

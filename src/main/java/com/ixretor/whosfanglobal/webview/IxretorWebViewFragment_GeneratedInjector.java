/*
 * Hilt entry point in the fragment component. Its single method lets the component that implements
 * it inject IxretorWebViewFragment.
 */
package com.ixretor.whosfanglobal.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = IxretorWebViewFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IxretorWebViewFragment_GeneratedInjector {
  void injectIxretorWebViewFragment(IxretorWebViewFragment ixretorWebViewFragment);
}

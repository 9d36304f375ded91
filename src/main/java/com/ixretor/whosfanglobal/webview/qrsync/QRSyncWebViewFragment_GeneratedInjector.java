package com.ixretor.whosfanglobal.webview.qrsync;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the fragment component. Its one method lets the component that implements it
 * inject QRSyncWebViewFragment.
 */
@OriginatingElement(topLevelClass = QRSyncWebViewFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QRSyncWebViewFragment_GeneratedInjector {
  void injectQRSyncWebViewFragment(QRSyncWebViewFragment fragment);
}

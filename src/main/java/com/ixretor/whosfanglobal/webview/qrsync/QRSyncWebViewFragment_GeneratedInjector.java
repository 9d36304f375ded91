package com.ixretor.whosfanglobal.webview.qrsync;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of QRSyncWebViewFragment (it has no injected members). */
@GeneratedEntryPoint
public interface QRSyncWebViewFragment_GeneratedInjector {
  void injectQRSyncWebViewFragment(QRSyncWebViewFragment fragment);
}

package com.ixretor.whosfanglobal.webview.store;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of StoreWebViewFragment (it has no injected members). */
@GeneratedEntryPoint
public interface StoreWebViewFragment_GeneratedInjector {
  void injectStoreWebViewFragment(StoreWebViewFragment fragment);
}

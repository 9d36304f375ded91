package com.ixretor.whosfanglobal.webview;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of IxretorWebViewFragment (it has no injected members). */
@GeneratedEntryPoint
public interface IxretorWebViewFragment_GeneratedInjector {
  void injectIxretorWebViewFragment(IxretorWebViewFragment ixretorWebViewFragment);
}

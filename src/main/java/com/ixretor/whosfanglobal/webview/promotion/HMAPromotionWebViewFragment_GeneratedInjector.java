package com.ixretor.whosfanglobal.webview.promotion;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of HMAPromotionWebViewFragment (it has no injected members). */
@GeneratedEntryPoint
public interface HMAPromotionWebViewFragment_GeneratedInjector {
  void injectHMAPromotionWebViewFragment(HMAPromotionWebViewFragment fragment);
}

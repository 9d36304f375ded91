package com.ixretor.whosfanglobal.webview.promotion;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point in the fragment component through which HMAPromotionWebViewFragment asks the
 * component that implements it to inject it.
 */
@OriginatingElement(topLevelClass = HMAPromotionWebViewFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HMAPromotionWebViewFragment_GeneratedInjector {
  void injectHMAPromotionWebViewFragment(HMAPromotionWebViewFragment fragment);
}

/*
 * Declares the injection entry point for RecommenderFragment that Hilt's fragment component
 * implements, tied to that fragment class.
 */
package com.ixretor.whosfanglobal.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RecommenderFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RecommenderInjector {
  void injectRecommenderFragment(RecommenderFragment recommenderFragment);
}

/*
 * Hilt entry point in the fragment component, through which SearchResultStarFragment asks to be
 * injected; ScreenComponent implements it with an inject that does nothing.
 */
package com.ixretor.whosfanglobal.search.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SearchResultStarFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchResultStarComponent {
  void inject(SearchResultStarFragment searchResultStarFragment);
}

/*
 * Declares the method Hilt's fragment component implements to inject a SearchBasicFragment, tied
 * to that fragment as its originating class.
 */
package com.ixretor.whosfanglobal.search.view.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SearchBasicFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchBasicComponent {
  void inject(SearchBasicFragment searchBasicFragment);
}

/*
 * Injection entry point that the fragment's component is cast to for SearchResultStarFragment.
 */
package com.ixretor.whosfanglobal.presentation.search.view.fragment;

public interface SearchResultStarFragment_GeneratedInjector {
  void injectSearchResultStarFragment(SearchResultStarFragment searchResultStarFragment);
}

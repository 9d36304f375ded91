/*
 * Injection entry point that the fragment's component is cast to for SearchBasicFragment.
 */
package com.ixretor.whosfanglobal.presentation.search.view.fragment;

public interface SearchBasicFragment_GeneratedInjector {
  void injectSearchBasicFragment(SearchBasicFragment searchBasicFragment);
}

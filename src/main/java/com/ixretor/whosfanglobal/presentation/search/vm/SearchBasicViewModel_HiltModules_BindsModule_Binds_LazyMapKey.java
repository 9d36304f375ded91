package com.ixretor.whosfanglobal.presentation.search.vm;

/**
 * Holds SearchBasicViewModel's fully qualified class name as a string key, with a field typed to
 * that class.
 */
public final class SearchBasicViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchBasicViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ixretor.whosfanglobal.presentation.search.vm.SearchBasicViewModel";
}

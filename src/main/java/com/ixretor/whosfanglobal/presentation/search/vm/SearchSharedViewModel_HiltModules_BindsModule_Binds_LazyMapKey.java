package com.ixretor.whosfanglobal.presentation.search.vm;

/**
 * Holds SearchSharedViewModel's fully qualified class name as a string key, with a field typed to
 * that class.
 */
public final class SearchSharedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchSharedViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ixretor.whosfanglobal.presentation.search.vm.SearchSharedViewModel";
}

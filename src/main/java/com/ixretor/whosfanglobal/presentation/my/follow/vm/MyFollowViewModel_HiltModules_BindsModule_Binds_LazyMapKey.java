/*
 * Holds MyFollowViewModel's fully qualified name as a string key, while keepFieldType keeps a
 * typed reference to that class.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.vm;

public final class MyFollowViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ixretor.whosfanglobal.presentation.my.follow.vm.MyFollowViewModel";

  static MyFollowViewModel keepFieldType;
}

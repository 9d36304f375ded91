/*
 * Holds CommunityViewModel's fully qualified name as a string key, while keepFieldType keeps a
 * typed reference to that class.
 */
package com.ixretor.whosfanglobal.presentation.community.vm;

public final class CommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixretor.whosfanglobal.presentation.community.vm.CommunityViewModel";

  static CommunityViewModel keepFieldType;
}

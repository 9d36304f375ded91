/*
 * Hilt entry point in the fragment component through which FilterBottomSheetDialog asks its
 * component to inject it.
 */
package com.ixretor.whosfanglobal.vote.filter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FilterBottomSheetDialog.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FilterComponent {
  void inject(FilterBottomSheetDialog fragment);
}

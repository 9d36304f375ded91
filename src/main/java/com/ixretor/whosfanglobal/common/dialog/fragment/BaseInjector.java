/*
 * Hilt entry point, installed in the fragment component, through which injectBase fills the
 * injected fields of a BaseBottomSheetFragment.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseBottomSheetFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseInjector {
  void injectBase(BaseBottomSheetFragment baseBottomSheetFragment);
}

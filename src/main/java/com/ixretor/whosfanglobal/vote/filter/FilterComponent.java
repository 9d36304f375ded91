package com.ixretor.whosfanglobal.vote.filter;

import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt members injector of FilterBottomSheetDialog (it has no injected members). */
@GeneratedEntryPoint
public interface FilterComponent {
  void inject(FilterBottomSheetDialog fragment);
}

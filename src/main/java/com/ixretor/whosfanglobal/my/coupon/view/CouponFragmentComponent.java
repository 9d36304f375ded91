/*
 * Declares the method Hilt's fragment component implements to inject MyCouponFragment, tied to
 * that fragment class.
 */
package com.ixretor.whosfanglobal.my.coupon.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MyCouponFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CouponFragmentComponent {
  void inject(MyCouponFragment myCouponFragment);
}

// TEMPORARY placeholder for my/coupon/view/MyCouponFragment.kt (part "login and My"), still in excluded.txt. Delete it when that file
// leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.my.coupon.view

class MyCouponFragment : androidx.fragment.app.Fragment()

/*
 * Forwards each emitted loading flag to the coupon fragment, which toggles its progress bar.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingStateCollector(
    private val fragment: MyCouponFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.handleLoadingState(value)
    }
}

/*
 * Hands each emitted PagingData to the fragment, which hides the empty view and submits it to the
 * list adapter.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import androidx.paging.PagingData
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import kotlinx.coroutines.flow.FlowCollector

internal class PagingDataCollector(
    private val fragment: MyCouponFragment
) : FlowCollector<PagingData<QRCertModel>> {

    override suspend fun emit(value: PagingData<QRCertModel>) {
        fragment.handleSubmitPagingData(value)
    }
}

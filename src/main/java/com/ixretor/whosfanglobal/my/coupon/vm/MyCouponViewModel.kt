/*
 * Exposes the coupon list to the screen as a cached stream of pages built from
 * MyCouponPagingSource, plus a flag flow for the progress bar.
 */
package com.ixretor.whosfanglobal.my.coupon.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.my.coupon.view.MyCouponPagingSource
import com.ixretor.whosfanglobal.webview.store.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import javax.inject.Inject

@HiltViewModel
class MyCouponViewModel @Inject constructor(
    private val productRepo: ProductRepository
) :
    BaseViewModel(productRepo) {

    /** Loading flags for the screen's progress bar (true shows it, false hides it). */
    val loadingFlow = MutableSharedFlow<Boolean>()

    /**
     * The lambda builds a fresh paging source on every refresh or invalidation, and cachedIn keeps
     * loaded pages in viewModelScope so new collectors reuse them instead of reloading.
     */
    val pagingFlow: Flow<PagingData<QRCertModel>> = Pager(PagingConfig(pageSize = 25)) {
        MyCouponPagingSource(productRepo)
    }.flow.cachedIn(viewModelScope)
}

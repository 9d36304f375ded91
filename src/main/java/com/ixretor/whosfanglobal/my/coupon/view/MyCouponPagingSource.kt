/*
 * Loads the user's coupon certificates page by page for the Paging library, asking the repository
 * for a window of results by offset and count. load takes the first value the repository flow
 * emits. A success becomes a page whose next key is the offset just past its items; every other
 * result, and any thrown exception, becomes a LoadResult.Error. Keys are item offsets, not page
 * numbers.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.webview.store.repository.ProductRepository
import kotlinx.coroutines.flow.first
import result.ApiResult

class MyCouponPagingSource(private val productRepository: ProductRepository) :
    PagingSource<Int, QRCertModel>() {

    companion object {
        private const val PAGE_SIZE = 20
    }

    /**
     * load always sets prevKey to null, so the key comes from nextKey minus 20; a page with
     * nextKey 75 restarts the list at offset 55.
     */
    override fun getRefreshKey(state: PagingState<Int, QRCertModel>) =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(PAGE_SIZE) ?: anchorPage.nextKey?.minus(PAGE_SIZE)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, QRCertModel> {
        return try {
            // The first load has no key and starts at offset 0, asking for params.loadSize items.
            val offset = params.key ?: 0

            val cert = productRepository.getCouponList(
                offset, params.loadSize
            ).first()

            when (cert) {
                is ApiResult.Error -> return LoadResult.Error(Throwable("Coupon Paging Error"))
                is ApiResult.Success -> {
                    val certList = cert.data

                    LoadResult.Page(
                        data = certList?.toList()!!,
                        prevKey = null,
                        nextKey = if (certList.isNullOrEmpty()) null else offset + certList.size
                    )

                }
                is ApiResult.Loading, is ApiResult.Failure, is ApiResult.General -> LoadResult.Error(Throwable("Coupon Paging Error"))
            }
        } catch (e: Exception) {
            LoadResult.Error(Throwable("Coupon Paging Error"))
        }
    }
}

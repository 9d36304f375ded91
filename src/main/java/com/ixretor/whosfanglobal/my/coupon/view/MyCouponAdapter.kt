/*
 * Shows paged coupon items using the cert list's holder and diff callback. It puts each item's key
 * and date into the holder's title and date views.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import android.view.ViewGroup
import adapters.CertListAdapter
import androidx.paging.PagingDataAdapter
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel

/** The rows of the coupon list, page by page: the coupon and the date it was earned. */
class MyCouponAdapter : PagingDataAdapter<QRCertModel, CertListAdapter.Holder>(CertListAdapter.SAME) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CertListAdapter.Holder.create(parent)

    override fun onBindViewHolder(holder: CertListAdapter.Holder, position: Int) {
        // getItem returns null for a placeholder, and both texts then show empty.
        val item = getItem(position)
        holder.title.text = item?.certKey
        holder.date.text = item?.certDate
    }
}

package com.ixretor.whosfanglobal.my.coupon.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel

/** The rows of the coupon list, page by page: the coupon and the date it was earned. */
class MyCouponAdapter : PagingDataAdapter<QRCertModel, MyCouponAdapter.Holder>(object : DiffUtil.ItemCallback<QRCertModel>() {
    override fun areItemsTheSame(a: QRCertModel, b: QRCertModel) = a.certIdx == b.certIdx
    override fun areContentsTheSame(a: QRCertModel, b: QRCertModel) = a == b
}) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.txt_title)!!
        val date: TextView = view.findViewById<TextView>(R.id.txt_date)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_cert, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item?.certKey
        holder.date.text = item?.certDate
    }
}

/*
 * Binds stamp records to MyStampViewHolder rows. Each row shows the item's information text and
 * its registration date converted from UTC to local time. When showCount is true it also shows a
 * count text built from the item's value.
 */
package com.ixretor.whosfanglobal.presentation.my.stamp

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import stampapi.StampItem
import com.ixretor.whosfanglobal.databinding.ItemMyStampBinding

class MyStampListAdapter(val r: Resources, val showCount: Boolean) : ItemListAdapter<StampItem, MyStampViewHolder>() {

    override fun onBindItemViewHolder(holder: MyStampViewHolder, position: Int) {
        val vo = getItem(position)

        // A null item leaves the row's earlier text in place.
        vo?.also {
            if (showCount) {
                holder.txtCount.text = r.getString(R.string.n_stamp, it.value)
            }
            holder.txtTitle.text = it.information
            holder.txtDate.text = DateFormatUtils.convertUTCStringToLocalTime(it.regDate)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MyStampViewHolder {
        val holder = MyStampViewHolder(
                ItemMyStampBinding.inflate(
                        LayoutInflater.from(parent.context)
                )
        )
        // The count view is hidden once, when the holder is created, and onBindItemViewHolder
        // never sets its text while showCount is false.
        if (!showCount) {
            holder.txtCount.visibility = View.GONE
        }
        return holder
    }
}

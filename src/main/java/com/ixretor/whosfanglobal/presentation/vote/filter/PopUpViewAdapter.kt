/*
 * Supplies RecyclerView rows from the data list of ProductStatus: onCreateViewHolder inflates
 * vote_mytickets_item into a PopUpViewHolder, and onBindViewHolder passes the item at each
 * position, together with the constructor Context, to setBind.
 */
package com.ixretor.whosfanglobal.presentation.vote.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus

class PopUpViewAdapter (val context: Context):
    RecyclerView.Adapter<PopUpViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself, so the caller has to trigger a
     * refresh after replacing it.
     */
    var data: List<ProductStatus> = ArrayList()

    override fun onBindViewHolder(holder: PopUpViewHolder, position: Int) {
        val item = data.get(position)
        holder.setBind(item, context)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopUpViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.vote_mytickets_item, parent, false)
        return PopUpViewHolder(view)

    }

}

/*
 * Forwards every onClick to clickHandler, which ItemListAdapter sets when it creates the holder;
 * until then, clicks do nothing.
 */
package com.ixretor.whosfanglobal.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of an ItemListAdapter list. It is the click listener of its row and of the child views a holder hands
 * it to; the adapter reports each click with the tapped view.
 */
open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Internal, so only code in the same module can set it.
     */
    internal var clickHandler: View.OnClickListener? = null

    override fun onClick(v: View) {
        clickHandler?.onClick(v)
    }
}

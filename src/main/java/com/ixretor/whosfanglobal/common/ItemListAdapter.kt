/*
 * When a header view is set, adapter position 0 is the header and data item i sits at position i +
 * 1. Subclasses create and bind only data rows, and the base class sends each row's clicks to
 * OnItemClickListener through the holder's clickHandler. The mutators change items without
 * notifying RecyclerView, so callers must call a notify method themselves.
 */
package com.ixretor.whosfanglobal.common

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items with an optional header view above them. Positions given to subclasses and to the click
 * listener count data items only.
 */
abstract class ItemListAdapter<E, VH : ItemViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val items = ArrayList<E>()
    private var headerView: View? = null
    private var listener: OnItemClickListener? = null

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindItemViewHolder(holder: VH, position: Int)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * One header at most: a new view replaces the old one and null removes it, with no notify.
     */
    fun setHeaderView(view: View?) {
        headerView = view
    }

    fun addHeaderView(view: View?) = setHeaderView(view)

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    fun getItem(position: Int): E? = items.getOrNull(position)

    fun getDataCount(): Int = items.size

    fun add(item: E) {
        items.add(item)
    }

    fun addItems(list: Collection<E>) {
        items.addAll(list)
    }

    fun insert(index: Int, item: E) {
        items.add(index, item)
    }

    fun remove(item: E) {
        items.remove(item)
    }

    fun clear() {
        items.clear()
    }

    private fun headerCount() = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = items.size + headerCount()

    /**
     * With a header, position 3 asks getViewType for data index 2.
     */
    override fun getItemViewType(position: Int): Int = if (position < headerCount()) TYPE_HEADER else getViewType(position - headerCount())

    /** The view type of a data item (position among the data items); one type unless a list has several rows. */
    protected open fun getViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The one header view becomes the holder's view; the !! relies on TYPE_HEADER being
        // returned only while a header is set.
        if (viewType == TYPE_HEADER) return object : RecyclerView.ViewHolder(headerView!!) {}
        val holder = onCreateItemViewHolder(parent, viewType)
        holder.clickHandler = View.OnClickListener { v ->
            val position = holder.bindingAdapterPosition - headerCount()
            if (position >= 0) listener?.onItemClick(position, v)
        }
        // The holder receives the row's own clicks and passes them to clickHandler.
        holder.itemView.setOnClickListener(holder)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header positions bind nothing.
        if (position >= headerCount()) onBindItemViewHolder(holder as VH, position - headerCount())
    }

    companion object {
        /**
         * A subclass view type of -1 would be taken for the header.
         */
        private const val TYPE_HEADER = -1
    }
}

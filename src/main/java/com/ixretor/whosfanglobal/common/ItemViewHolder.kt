package com.ixretor.whosfanglobal.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an ItemListAdapter list. */
open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

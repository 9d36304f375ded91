/*
 * Shows Hashtag items as item_search_hashtag_rcmd rows: each created HashtagViewHolder holds its
 * own binding, and binding a position writes that item's tag into the row.
 */
package com.ixretor.whosfanglobal.presentation.search.view.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.data.api.data.content.Hashtag
import com.ixretor.whosfanglobal.databinding.ItemSearchHashtagRcmdBinding
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder.HashtagViewHolder

class SearchResultTagListAdapter()
    : RecyclerViewAdapter<Hashtag, HashtagViewHolder>() {

    override fun onBindItemViewHolder(holder: HashtagViewHolder, position: Int) {
        // A null item returns early, leaving the row's text unchanged.
        val item = getItem(position) ?: return
        holder.setHashTag(item)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup,  viewType: Int): HashtagViewHolder {
        val binding = DataBindingUtil.inflate<ItemSearchHashtagRcmdBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_search_hashtag_rcmd, parent, false
        )

        // The !! throws a NullPointerException if inflate returned null instead of a binding.
        val holder = HashtagViewHolder(binding!!)
        return holder
    }
}

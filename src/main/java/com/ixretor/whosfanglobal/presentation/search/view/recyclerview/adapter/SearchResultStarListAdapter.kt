/*
 * Turns Star items into item_search_star rows; each SearchResultStarViewHolder is built with the
 * FragmentManager and SearchResultStarViewModel given to this adapter, then filled per position.
 */
package com.ixretor.whosfanglobal.presentation.search.view.recyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.databinding.ItemSearchStarBinding
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder.SearchResultStarViewHolder
import com.ixretor.whosfanglobal.presentation.search.vm.SearchResultStarViewModel

class SearchResultStarListAdapter(private val fm : FragmentManager, private val viewModel : SearchResultStarViewModel  )
    : RecyclerViewAdapter<Star, SearchResultStarViewHolder>() {

    /**
     * Overwritten by every inflate, so it only points at the most recently created row; each
     * holder keeps the binding it was constructed with.
     */
    private lateinit var binding : ItemSearchStarBinding

    override fun onBindItemViewHolder(holder: SearchResultStarViewHolder, position: Int) {
        // A null item returns early, so neither the star info nor the follow listener is set for
        // this row.
        val item = getItem(position) ?: return
        holder.setStarInfo(item)
        holder.setBtnFollowClickListener()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup,  viewType: Int): SearchResultStarViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_search_star, parent, false
        )

        val holder = SearchResultStarViewHolder(binding, fm,viewModel)
        return holder
    }
}

/*
 * Holds one hashtag row's binding and writes a Hashtag's tag into its txtHashtag text.
 */
package com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder

import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder
import com.ixretor.whosfanglobal.data.api.data.content.Hashtag
import com.ixretor.whosfanglobal.databinding.ItemSearchHashtagRcmdBinding

class HashtagViewHolder(private val binding : ItemSearchHashtagRcmdBinding) : RecyclerViewHolder(binding.root){
    fun setHashTag(item: Hashtag) {
        // Replaces any text from a previous item, since RecyclerView reuses holders.
        binding.txtHashtag.text = item.tag
    }
}

/*
 * An ItemListAdapter of Hashtag that inflates item_search_hashtag for each row and lets
 * SearchHashtagViewHolder fill it; a null item at a position leaves the row as it was.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Hashtag
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.search.view.recyclerview.viewholder.SearchHashtagViewHolder

/** Popular hashtags of the search screen, one row each. */
class HashtagAdapter : ItemListAdapter<Hashtag, SearchHashtagViewHolder>() {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) = SearchHashtagViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_hashtag, parent, false)
    )

    override fun onBindItemViewHolder(holder: SearchHashtagViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }
}

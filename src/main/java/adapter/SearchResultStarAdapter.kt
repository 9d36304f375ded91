/*
 * An ItemListAdapter of Star search results that inflates item_search_result_star and wraps it in
 * a SearchResultStarItemBinding. It hands that binding, the fragment manager and the view model to
 * SearchResultStarViewHolder, which draws each star.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.search.view.recyclerview.viewholder.SearchResultStarViewHolder
import com.ixretor.whosfanglobal.search.vm.SearchResultStarViewModel
import databinding.SearchResultStarItemBinding

/** Star results of a search, each with its follow button. */
class SearchResultStarAdapter(
    private val fragmentManager: FragmentManager,
    private val viewModel: SearchResultStarViewModel
) : ItemListAdapter<Star, SearchResultStarViewHolder>() {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SearchResultStarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_star, parent, false)
        // Click listeners are attached once here, when the holder is created, so binding only has
        // to show the new star rather than wire clicks again on every rebind.
        return SearchResultStarViewHolder(SearchResultStarItemBinding(null, view), fragmentManager, viewModel)
            .apply { bindClickListener() }
    }

    override fun onBindItemViewHolder(holder: SearchResultStarViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }
}

/*
 * An ItemListAdapter of Star that asks FollowViewModel which stars are selected and sends taps on
 * the add cell back to it. An AddStarItem shows the add title, hides its check box and never shows
 * the selected background. Every other star shows its name and a check box that mirrors the view
 * model. The header is shown for any item whose isRecommend is set, the add cell included.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.star.AddStarItem
import com.ixretor.whosfanglobal.star.StarViewHolder
import com.ixretor.whosfanglobal.star.follow.vm.FollowViewModel

/**
 * Star grid of the follow screen. Recommended stars come first; a selected star shows its check. The trailing
 * AddStarItem cell asks the view model for the add-star dialog.
 */
class FollowAdapter(private val viewModel: FollowViewModel) : ItemListAdapter<Star, StarViewHolder>() {
    fun setRecommendList(list: List<Star>) {
        addItems(list)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int) =
        StarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_star, parent, false))

    override fun onBindItemViewHolder(holder: StarViewHolder, position: Int) {
        // A null item at this position leaves the holder as it was.
        val star = getItem(position) ?: return
        val addItem = star is AddStarItem
        val selected = !addItem && viewModel.isStarSelected(star)
        holder.title?.text = if (addItem) holder.itemView.context.getString(R.string.add_star_title) else star.name
        holder.header?.visibility = if (star.isRecommend) View.VISIBLE else View.GONE
        holder.checkBox?.visibility = if (addItem) View.GONE else View.VISIBLE
        holder.checkBox?.isChecked = selected
        holder.bgSelected?.visibility = if (selected) View.VISIBLE else View.GONE
        if (addItem) holder.itemView.setOnClickListener { viewModel.onAddStarClick() }
    }
}

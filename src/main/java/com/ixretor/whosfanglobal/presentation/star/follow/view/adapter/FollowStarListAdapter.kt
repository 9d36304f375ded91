/*
 * Shows Star items in a staggered grid, with recommended stars placed at the front and drawn
 * full-width in their own layout. Creating a holder picks the layout from the view type and stores
 * the Glide request manager that binding later uses, so binding relies on a holder having been
 * created first. Each bind reads the selection state from FollowViewModel, so the checkbox and
 * selected background follow the view model rather than anything kept in the holder.
 */
package com.ixretor.whosfanglobal.presentation.star.follow.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.domain.global.WFApplication
import com.ixretor.whosfanglobal.presentation.star.StarViewHolder
import com.ixretor.whosfanglobal.presentation.star.follow.vm.FollowViewModel

class FollowStarListAdapter(viewModel: FollowViewModel) : RecyclerViewAdapter<Star, StarViewHolder>() {
    /**
     * Assigned in onCreateItemViewHolder; each new holder replaces it with a manager tied to that
     * parent's context.
     */
    private lateinit var glide: RequestManager

    private val profileBorderWidth: Int

    private val viewModel: FollowViewModel

    init {
        // One dp converted to pixels with the application context's resources, worked out once
        // when the adapter is built.
        profileBorderWidth = ResourceUtils.dpToPx(
            WFApplication.getGlobalApplicationContext()?.resources,
            1f
        )
        this.viewModel = viewModel
    }

    override fun onBindItemViewHolder(holder: StarViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val viewType = getViewType(position)
        val lp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Recommended and add-star rows span every column of the staggered grid; all other rows
        // take a single column.
        lp.isFullSpan = viewType == VIEW_TYPE_ITEM_RECOMMEND || viewType == VIEW_TYPE_ITEM_ADDSTAR
        if (viewType == VIEW_TYPE_ITEM_RECOMMEND) {
            holder.header?.apply {
                // Only the recommended row at position 0 shows the header, so the run of
                // recommended stars at the front gets a single header.
                visibility = if (position == 0) View.VISIBLE else View.GONE
            }
        }
        val selected = viewModel.isSelected(item)
        item.profile?.run {
            // No image load starts when the profile URL is empty.
            if (!StringUtils.isEmpty(imageUrl)) {
                holder.imageView?.apply {
                    borderWidth = 0f
                    glide.load(imageUrl).let {
                        it.into(this)
                    }
                }
            }
        }

        holder.title?.apply {
            text = item.name
        }
        holder.checkBox?.isSelected = selected
        holder.bgSelected?.visibility = if (selected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): StarViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        glide = Glide.with(
            parent.context
        )
        val view: View
        view = if (viewType == VIEW_TYPE_ITEM_RECOMMEND) {
            inflater.inflate(R.layout.item_star_rcmd, parent, false)
        } else {
            inflater.inflate(R.layout.item_star, parent, false)
        }
        return StarViewHolder(view)
    }

    fun addRecommendList(recommendItemList: List<Star>) {
        // An empty list returns at once; otherwise the stars go in at index 0, ahead of the
        // existing items, so the first one lands where the header is shown.
        if (recommendItemList.isEmpty()) return
        addAll(0, recommendItemList as MutableList<Star>)
    }

    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        // Stars flagged isRecommend get the recommend type and its layout; all others use the base
        // adapter's type.
        if (item!!.isRecommend) return VIEW_TYPE_ITEM_RECOMMEND
        return super.getViewType(position)
    }

    companion object {
        const val VIEW_TYPE_ITEM_RECOMMEND = 1
        const val VIEW_TYPE_ITEM_ADDSTAR = 2
    }
}

/*
 * The header sits at adapter position 0 and one event row follows for each item, so an event's
 * index is its position minus one. The setters replace their list without notifying, so the caller
 * must call a notify method afterwards. A row click tells the listener first, then either shows a
 * login-required dialog or opens the event through EventViewModel.
 */
package com.ixretor.whosfanglobal.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.banner.VoteBannerAdapter
import com.ixretor.whosfanglobal.vote.banner.VoteBannerViewHolder
import com.ixretor.whosfanglobal.vote.vm.EventViewModel
import callback.VoteCategoryListener
import databinding.VoteBannerBinding
import databinding.VoteRecyclerviewItemBinding
import dialog.AlertDialogBuilder
import model.EventItem

/**
 * Vote list with the rolling banner header at position 0; events follow, shifted down by one.
 */
class VoteAdapter(
    private val listener: VoteCategoryListener,
    private val viewModel: EventViewModel,
    private val activity: FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banners: List<RollingBannerList> = emptyList()
    private var items: List<EventItem> = emptyList()

    /**
     * Only replaces this field. The header holder gets the list that is current when the holder is
     * created, while the visibility check in onBindViewHolder reads this field.
     */
    fun setBanners(list: List<RollingBannerList>) { banners = list }

    fun setItems(list: List<EventItem>) { items = list }

    /**
     * Always one more than the number of events. With no events only the header is shown, and 3
     * events give 4 positions.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            val binding = VoteBannerBinding.inflate(inflater, parent, false)
            // Auto-scroll starts once, when the header holder is created, not on each bind.
            return VoteBannerViewHolder(banners, binding, VoteBannerAdapter(activity)).apply { startViewPagerAutoScroll() }
        }
        return ItemHolder(VoteRecyclerviewItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VoteBannerViewHolder) {
            // An empty banner list hides the header, but its position stays, so event rows still
            // begin at position 1.
            holder.itemView.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            holder.setupViewPager()
            return
        }
        // Position 1 is items[0]. pos is this item index, and the click handler receives it.
        val pos = position - 1
        val item = items[pos]
        (holder as ItemHolder).binding.apply {
            titleText.text = item.title
            periodText.text = item.period
            statusText.setText(
                when (item.statusCode) {
                    0 -> R.string.vote_ongoing
                    1 -> R.string.vote_ended
                    else -> R.string.vote_prearranged
                }
            )
            // A null thumbnail URL skips the load, so the recycled view keeps whatever image it
            // last showed.
            item.thumbnailUrl?.let { Glide.with(activity).load(it).into(thumbnail) }
            root.setOnClickListener { onItemClick(item, pos) }
        }
    }

    private fun onItemClick(item: EventItem, pos: Int) {
        // The listener gets a null first argument and the item index before the login check, so it
        // is called even when the login dialog appears.
        listener.onCategoryChanged(null, pos)
        // A missing account or a missing user detail both count as not logged in.
        if (V4AccountManager.accountDto?.userDetail == null) {
            // The dialog carries nextAction "vote_detail" in its arguments and is shown under the
            // tag dlg_login.
            val args = Bundle().apply { putString("nextAction", "vote_detail") }
            AlertDialogBuilder()
                .setMessage(R.string.msg_login_required)
                .setPositiveButton(R.string.ok)
                .setArguments(args)
                .build()
                .show(activity.supportFragmentManager, "dlg_login")
            return
        }
        // An event without idx opens nothing.
        item.idx?.let { viewModel.openDeepLink(activity, it) }
    }

    class ItemHolder(val binding: VoteRecyclerviewItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Only the position decides the type: position 0 is the header, every other position is an
         * item.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0
    }
}

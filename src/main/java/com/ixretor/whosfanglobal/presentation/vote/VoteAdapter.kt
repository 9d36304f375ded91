/*
 * Feeds a RecyclerView with a rolling-banner header at position 0, followed by one row per
 * EventData. Adapter positions after the header map to data index position minus 1. The banner
 * holder is built with the rolling list held at creation time and starts auto-scrolling at once.
 * Its pager page is saved in vpState when the holder is recycled and restored on the next bind.
 * Clicking an event row shows a login dialog and notifies the callback when no user is signed in;
 * otherwise it opens the vote detail through a deep link.
 */
package com.ixretor.whosfanglobal.presentation.vote

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.deeplink.DeepLinkController
import com.ixretor.whosfanglobal.data.api.apiv4.IxretorApiV4ServiceManager
import com.ixretor.whosfanglobal.data.api.apiv4.event.RollingBannerList
import com.ixretor.whosfanglobal.databinding.VoteBannerBinding
import com.ixretor.whosfanglobal.databinding.VoteRecyclerviewItemBinding
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.vote.banner.VoteBannerPagerAdapter
import com.ixretor.whosfanglobal.presentation.vote.banner.VoteBannerViewHolder
import com.ixretor.whosfanglobal.presentation.vote.callback.VoteOnItemClick
import com.ixretor.whosfanglobal.presentation.vote.model.EventData
import com.ixretor.whosfanglobal.presentation.vote.vm.EventViewModel

class VoteAdapter internal constructor(private val mCallback: VoteOnItemClick,private val viewModel: EventViewModel, private val fragmentActivity: FragmentActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var data: List<EventData>
    lateinit var rollingData : List<RollingBannerList>

    /**
     * Header view type; every other position returns RecyclerView's default type of 0.
     */
    private val TYPE_HEADER = 1
    private val vpState = hashMapOf<Int, Int>()

    private lateinit var binding:VoteRecyclerviewItemBinding
    private lateinit var bannerBinding: VoteBannerBinding

    private lateinit var bannerViewHolder:  VoteBannerViewHolder

    init {
        data = mutableListOf()
        rollingData = mutableListOf()
    }

    private fun goVoteDetail(voteIdx: Int, isHMA: Boolean = false) {
        val url = "whosfanglobal://vote/$voteIdx?isHMA=${isHMA}"
        val uri = Uri.parse(url)
        DeepLinkController.process(uri, fragmentActivity)
    }

    /**
     * nextAction travels to the dialog in its argument bundle.
     */
    private fun showLoginAlertDialog(nextAction: String) {
        val bundle = Bundle().apply {
            putString("nextAction", nextAction)
        }

        AlertDialogBuilder()
            .setContentsResId(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setBundle(bundle)
            .build()
            .show(fragmentActivity.supportFragmentManager, "dlg_login")
    }

    private fun showLoginAlertAndCallCallback(screen: String, key: String, pos: Int) {
        // The callback runs right after the dialog is shown; it does not wait for the user to
        // answer.
        showLoginAlertDialog(screen)
        mCallback.onClick(key, pos)
    }

    override fun getItemCount(): Int {
        // A single entry with a null eventIdx yields one row, which is the header only. Otherwise
        // the header adds one row: 3 events give 4 rows, and an empty list gives 1.
        return if (data.size == 1 && data[0].eventIdx == null) {
            data.size
        } else {
            data.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is VoteBannerViewHolder) {
            // Subtracts the header row, so adapter position 3 reads data[2]. The value is taken at
            // bind time and reused inside the click listener.
            val pos = holder.bindingAdapterPosition - 1

            holder.itemView.setOnClickListener { view ->
                if (V4AccountManager.account?.userDetail == null || IxretorApiV4ServiceManager.SNSToken == null) {
                    // MISSION events map to ("event_detail", "MISSION") and all others to
                    // ("vote_detail", ""). The first value goes to the dialog as nextAction and
                    // the second to the callback as its key.
                    val action = when (data[pos].eventType!!) {
                        "MISSION" -> "event_detail" to "MISSION"
                        else -> "vote_detail" to ""
                    }

                    showLoginAlertAndCallCallback(action.first, action.second, pos)
                } else {
                    data[pos].let { vote ->
                        if (vote.eventIdx != null) {
                            // A title containing "HMA" or "어워즈" opens the detail with isHMA=true.
                            if (vote.title?.contains("HMA") == true || vote.title?.contains("어워즈") == true) {
                                goVoteDetail(vote.eventIdx!!, true)
                            } else {
                                goVoteDetail(vote.eventIdx!!)
                            }
                        }
                    }
                }
            }

            when (holder) {
                is VoteViewHolder -> {
                    holder.bind(data[pos], fragmentActivity, viewModel, pos)
                }
            }
        } else {
            // Restores the page saved by onViewRecycled for this adapter position, using
            // bannerBinding, which holds the most recently inflated banner.
            if (vpState.containsKey(holder.bindingAdapterPosition)) {
                bannerBinding.bannerViewpager.currentItem = vpState[holder.bindingAdapterPosition] ?: 0
                holder.currentPosition = vpState[holder.bindingAdapterPosition] ?: 0

            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == TYPE_HEADER) {
            // The banner holder receives rollingData as it stands at this moment, and its pager is
            // set up before auto-scroll starts.
            bannerBinding = DataBindingUtil.inflate(inflater, R.layout.vote_banner, parent, false)
            val adapter = VoteBannerPagerAdapter(fragmentActivity)
            bannerViewHolder = VoteBannerViewHolder(rollingData, bannerBinding, adapter)
            bannerViewHolder.setViewPager()
            bannerViewHolder.startViewPagerAutoScroll()

            // Exposes the holder to the banner layout's data binding.
            bannerBinding.viewHolder = bannerViewHolder
            return bannerViewHolder
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.vote_recyclerview_item, parent, false)
        return VoteViewHolder(binding)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when(holder){
            is VoteBannerViewHolder -> {
                // Records the pager's current page under the holder's adapter position, so the
                // next bind of that position can return to it.
                vpState[holder.bindingAdapterPosition] = bannerBinding.bannerViewpager.currentItem
            }
        }
    }


    fun setEventDataList(list: List<EventData>) {
        data = list
        // Replaces the whole list and rebinds every row, including the header.
        notifyDataSetChanged()
    }

    fun setRollingBannerList(list: List<RollingBannerList>){
        rollingData = list
        notifyDataSetChanged()
    }

}

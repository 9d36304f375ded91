/*
 * Binds one star row in the search results. It shows the thumbnail, the name, the follower and
 * point counts, and a follow button whose look comes from V4AccountManager. A tap sends a follow
 * or unfollow request through the shared view model and records the star in pendingStar. Two
 * collectors watch the view model's result flows while the row's view-tree lifecycle is STARTED.
 * They hide the progress indicator, update V4AccountManager and redraw the button. The adapter
 * must call setBtnFollowClickListener separately, because binding alone never attaches the click
 * handler.
 */
package com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder
import com.ixretor.whosfanglobal.core.common.util.FormatUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.apiv4.queue.ApiRequestState
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.databinding.ItemSearchStarBinding
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.search.vm.SearchResultStarViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SearchResultStarViewHolder(
    private val binding: ItemSearchStarBinding,
    private val fm: FragmentManager,
    private val viewModel: SearchResultStarViewModel,
) : RecyclerViewHolder(binding.root) {
    /**
     * Lifecycle owner of the view tree, looked up when the row is attached; collectFlows does
     * nothing while this is null.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Star currently bound to the row, replaced on every setStarInfo; collectors compare its id
     * with the requested star because a recycled holder can be rebound while a request is in
     * flight.
     */
    private var star: Star? = null
    /**
     * Star whose follow or unfollow request this holder sent and that has no result yet; a
     * non-null value marks this holder as the sender.
     */
    private var pendingStar: Star? = null

    init {
        // Collection starts at once if the row is already attached, otherwise it is deferred to
        // the first attach, when a lifecycle owner can be found.
        if (ViewCompat.isAttachedToWindow(binding.root)) {
            lifecycleOwner = binding.root.findViewTreeLifecycleOwner()
            collectFlows()
        } else {
            binding.root.doOnAttach { view ->
                lifecycleOwner = view.findViewTreeLifecycleOwner()
                collectFlows()
            }
        }
        if (ViewCompat.isAttachedToWindow(binding.root)) {
            binding.root.doOnDetach { lifecycleOwner = null }
        } else {
            lifecycleOwner = null
        }
    }

    /**
     * The thumbnail is cleared first, so a recycled row never keeps the previous star's picture;
     * it stays empty when there is no profile or image URL.
     */
    fun setStarInfo(star: Star) {
        this.star = star

        // 프로필 이미지
        binding.imgThumbnail.setImageDrawable(null)
        star.profile?.let {
            it.imageUrl?.let { url ->
                if (StringUtils.isEmpty(star.profile?.imageUrl).not()) {
                    Glide.with(binding.root)
                        .load(star.profile?.imageUrl)
                        .into(binding.imgThumbnail)
                }
            }
        }
        // 별 이름
        binding.txtStar.text = star.name
        binding.txtCntFollowers.text = FormatUtils.formatNumberWithUnit(star.followCount)
        binding.txtCntPoints.text = FormatUtils.formatNumberWithUnit(star.point)
        setFollowBtn(star)
    }

    /**
     * With no signed-in account or no user detail the button is hidden; otherwise its look follows
     * V4AccountManager.isFollowing.
     */
    private fun setFollowBtn(star: Star) {
        if (V4AccountManager.account == null || V4AccountManager.account?.userDetail == null) {
            binding.btnFollow.visibility = View.GONE
            return
        }
        if (V4AccountManager.isFollowing(star)) {
            setBtnViewToFollowing()
        } else {
            setBtnViewToFollow()
        }
    }

    /**
     * Binding does not attach this listener; the adapter has to call this for taps to send
     * anything.
     */
    fun setBtnFollowClickListener() {
        binding.btnFollow.setOnClickListener {
            onFollowBtnClick()
        }
    }

    /**
     * Progress is shown before the limit checks, and each refused request hides it again. An
     * unfollow is refused when the following count is 1 or less, so one star always stays
     * followed. A follow is refused at 5 or more: with 5 stars followed, a tap on an unfollowed
     * star only shows the max-following alert.
     */
    private fun onFollowBtnClick() {
        V4AccountManager.apply {
            if (account?.userDetail == null) return
            val star = star ?: return
            viewModel.setProgressVisibility(true)
            if (isFollowing(star)) {
                if (getFollowingStarsCount() <= 1) {
                    viewModel.showAlertDialog(R.string.message_unfollow_last_star)
                    viewModel.setProgressVisibility(false)
                    return
                }
                unFollow(star)
            } else {
                if (getFollowingStarsCount() >= 5) {
                    viewModel.showAlertDialog(R.string.message_max_following)
                    viewModel.setProgressVisibility(false)
                    return
                }
                follow(star)
            }
        }
    }

    /**
     * Collection runs only while the owner is at least STARTED and restarts when it returns there;
     * each flow gets its own child coroutine because collect suspends.
     */
    fun collectFlows() {
        lifecycleOwner?.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.followState.collect(followStateCollector)
                    }
                    launch {
                        viewModel.unfollowState.collect(unfollowStateCollector)
                    }
                }
            }
        }
    }

    /**
     * Both flows come from the shared view model, so every bound holder collecting them receives
     * each result; only the holder that sent the request acts on it, for the star it requested.
     */
    private val followStateCollector = FlowCollector<ApiRequestState<Boolean>> {
        when (it) {
            is ApiRequestState.Success -> {
                // Holders without a pending request ignore the result, so only the sender reacts.
                val requested = pendingStar ?: return@FlowCollector
                pendingStar = null
                viewModel.setProgressVisibility(false)

                // A false result still clears the pending star and hides progress, but changes no
                // follow state.
                if (it.data == false) return@FlowCollector
                V4AccountManager.setFollowingState(requested, true)
                // The account state is updated either way; the button is redrawn only if the row
                // still shows the requested star.
                if (star?.id == requested.id) setBtnViewToFollowing()
            }

            is ApiRequestState.Wait -> {}
            is ApiRequestState.Failed -> {
                // A failure clears this holder's pending request and hides progress, leaving the
                // button unchanged.
                if (pendingStar == null) return@FlowCollector
                pendingStar = null
                viewModel.setProgressVisibility(false)
            }

            is ApiRequestState.BannedUser -> {} // ignored
        }
    }

    /**
     * Mirrors the follow collector, but marks the star as unfollowed and restores the follow
     * button.
     */
    private val unfollowStateCollector = FlowCollector<ApiRequestState<Boolean>> {
        when (it) {
            is ApiRequestState.Success -> {
                val requested = pendingStar ?: return@FlowCollector
                pendingStar = null
                viewModel.setProgressVisibility(false)

                if (it.data == false) return@FlowCollector
                V4AccountManager.setFollowingState(requested, false)
                if (star?.id == requested.id) setBtnViewToFollow()
            }

            is ApiRequestState.Wait -> {}
            is ApiRequestState.Failed -> {
                if (pendingStar == null) return@FlowCollector
                pendingStar = null
                viewModel.setProgressVisibility(false)
            }

            is ApiRequestState.BannedUser -> {} // ignored
        }
    }

    private fun setBtnViewToFollowing() {
        binding.btnFollow.run {
            setImageResource(R.drawable.ic_following)
            setBackgroundResource(2131100652)
        }
    }

    private fun setBtnViewToFollow() {
        binding.btnFollow.run {
            setImageResource(R.drawable.ic_follow)
            setBackgroundResource(2131099751)
        }
    }

    /**
     * The pending star is set before the request so that this holder claims the result when it
     * arrives on the shared flow.
     */
    private fun follow(star: Star) {
        pendingStar = star
        viewModel.follow(star.id)
    }

    private fun unFollow(star: Star) {
        pendingStar = star
        viewModel.unfollow(star.id)
    }
}

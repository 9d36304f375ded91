/*
 * Shows one star in the search results list, with a button that follows or unfollows that star.
 * Tapping the button checks the follow limits in V4AccountManager and then asks the shared view
 * model to follow or unfollow. The view model's result flows are collected while the row's
 * view-tree lifecycle is at least STARTED. The pending-star fields make sure a result is applied
 * only by the row that asked for it, and only to the star it asked about. bind sets the row's
 * current star, which the click handler and both collectors read later.
 */
package com.ixretor.whosfanglobal.search.view.recyclerview.viewholder

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.ItemViewHolder
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import databinding.SearchResultStarItemBinding
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.search.vm.SearchResultStarViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import result.ApiResult

class SearchResultStarViewHolder (
    private val binding: SearchResultStarItemBinding,
    private val fragmentManager: FragmentManager,
    private val viewModel: SearchResultStarViewModel
) : ItemViewHolder(binding.root) {

    /**
     * The star currently bound to this recycled row. Collectors compare it by identity with the
     * requested star, so a row rebound to another star keeps its button unchanged.
     */
    private var star: Star? = null

    /**
     * When this is null, collectFlows launches nothing.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * The star this row asked to follow; only this row applies the follow result.
     */
    private var pendingFollowStar: Star? = null

    /**
     * The star this row asked to unfollow; only this row applies the unfollow result.
     */
    private var pendingUnfollowStar: Star? = null

    init {
        // Pick up the lifecycle owner once the view is attached, then start collecting.
        if (ViewCompat.isAttachedToWindow(itemView)) {
            // If the view is already attached, the owner can be read right away instead of waiting
            // for the attach callback.
            lifecycleOwner = itemView.findViewTreeLifecycleOwner()
            collectFlows()
        } else {
            val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so this listener starts collection only
                    // once.
                    itemView.removeOnAttachStateChangeListener(this)
                    lifecycleOwner = v.findViewTreeLifecycleOwner()
                    collectFlows()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
            itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
        }

        // Drop the lifecycle owner once the view is detached.
        if (ViewCompat.isAttachedToWindow(itemView)) {
            // This detach listener is only registered when the view was attached at construction
            // time.
            val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    lifecycleOwner = null
                }
            }
            itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
        } else {
            lifecycleOwner = null
        }
    }

    /**
     * Runs in the owner's lifecycleScope. repeatOnLifecycle cancels both child collections below
     * STARTED and relaunches them on STARTED. Each flow gets its own launch so that collecting one
     * never blocks the other.
     */
    fun collectFlows() {
        lifecycleOwner?.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel.getFollowFlow().collect(followCollector)
                    }

                    launch {
                        viewModel.getUnfollowFlow().collect(unfollowCollector)
                    }
                }
            }
        }
    }

    /**
     * Loading and Error (a failed request) hide progress and end this row's request. A Success
     * with false hides progress but leaves the button as it was.
     */
    private val followCollector = object : FlowCollector<ApiResult<Boolean>> {
        override suspend fun emit(uiState: ApiResult<Boolean>) {
            when (uiState) {
                is ApiResult.Success -> {
                    // Progress is hidden before the pending check, so every collecting row hides
                    // it, not just the row that asked.
                    viewModel.setProgressVisibility(false)
                    // Nothing is updated unless this row requested the follow.
                    val requested = pendingFollowStar ?: return
                    pendingFollowStar = null
                    // For example, if a row bound to star A asks to follow and is rebound to star
                    // B before success arrives, A is still marked followed, but B's button is left
                    // alone.
                    if (uiState.data == false) {
                        return
                    }

                    V4AccountManager.setStarFollowed(requested, true)
                    if (star === requested) {
                        showFollowingButton()
                    }
                }
                else -> {
                    viewModel.setProgressVisibility(false)
                    pendingFollowStar = null
                }
            }
        }
    }

    /**
     * Follows the same steps as followCollector, but clears the followed flag and shows the follow
     * button.
     */
    private val unfollowCollector = object : FlowCollector<ApiResult<Boolean>> {
        override suspend fun emit(uiState: ApiResult<Boolean>) {
            when (uiState) {
                is ApiResult.Success -> {
                    viewModel.setProgressVisibility(false)
                    // Other rows have no pending unfollow, so they stop here.
                    val requested = pendingUnfollowStar ?: return
                    pendingUnfollowStar = null
                    if (uiState.data == false) {
                        return
                    }

                    V4AccountManager.setStarFollowed(requested, false)
                    if (star === requested) {
                        showFollowButton()
                    }
                }
                else -> {
                    viewModel.setProgressVisibility(false)
                    pendingUnfollowStar = null
                }
            }
        }
    }

    private fun requestFollow(star: Star) {
        // The pending star is set before the request, so a result emitted afterwards can find it.
        pendingFollowStar = star
        viewModel.follow(star.id)
    }

    private fun requestUnfollow(star: Star) {
        pendingUnfollowStar = star
        viewModel.unfollow(star.id)
    }

    private fun onFollowClicked() {
        // With no account or no user detail, a tap does nothing and progress is never shown.
        if (!(V4AccountManager.accountDto == null || V4AccountManager.accountDto!!.userDetail == null)) {
            val star = star ?: return

            // Progress is shown before the limit checks, so each rejection path must hide it
            // again.
            viewModel.setProgressVisibility(true)

            // At least one star must stay followed, and at most five may be followed.
            if (V4AccountManager.isFollowing(star)) {
                // Example: when following with starCount 1, an alert is shown. When not following,
                // starCount 5 is refused while 4 sends a follow request.
                if (V4AccountManager.starCount <= 1) {
                    viewModel.showAlertDialog(R.string.msg_follow_required)
                    viewModel.setProgressVisibility(false)
                    return
                }

                requestUnfollow(star)
            } else {
                if (V4AccountManager.starCount >= 5) {
                    viewModel.showAlertDialog(R.string.msg_follow_limited)
                    viewModel.setProgressVisibility(false)
                    return
                }

                requestFollow(star)
            }
        }
    }

    private fun showFollowButton() {
        // Follow state: the follow image on the btn_follow color.
        binding.btnFollow.setImageResource(R.drawable.btn_follow)
        binding.btnFollow.setBackgroundResource(R.color.btn_follow)
    }

    private fun showFollowingButton() {
        // Following state: the following image on the point color.
        binding.btnFollow.setImageResource(R.drawable.btn_following)
        binding.btnFollow.setBackgroundResource(R.color.point)
    }

    private fun updateFollowButton(star: Star) {
        if (!(V4AccountManager.accountDto == null || V4AccountManager.accountDto!!.userDetail == null)) {
            if (V4AccountManager.isFollowing(star)) {
                showFollowingButton()
            } else {
                showFollowButton()
            }
        } else {
            // Without a logged-in user detail, the button is removed from layout.
            binding.btnFollow.setVisibility(View.GONE)
        }
    }

    fun bindClickListener() {
        // The handler reads the star field when tapped, so one listener works across rebinds.
        binding.btnFollow.setOnClickListener { onFollowClicked() }
    }

    fun bind(star: Star) {
        // Stored first, so the click handler and the collectors see the new star.
        this.star = star

        // The image view is cleared, then only loaded when the URL is non-null and non-empty.
        Glide.with(binding.root).clear(binding.ivProfile)
        // The earlier clear stops an old request or image from a recycled row showing here. Both a
        // null profile and a null URL skip loading.
        if (!(star.profile == null || star.profile?.imageUrl == null)) {
            if (!StringUtils.isEmpty(star.profile?.imageUrl)) {
                Glide.with(binding.root).load(star.profile?.imageUrl).into(binding.ivProfile)
            }
        }
        binding.tvName.text = star.name
        // Both counts are formatted the same way via formatCount.
        binding.tvFollowCount.text = DateFormatUtils.formatCount(star.followCount)
        binding.tvPoint.text = DateFormatUtils.formatCount(star.point)
        // Sets the button from the stored follow state, not from any pending request.
        updateFollowButton(star)
    }
}

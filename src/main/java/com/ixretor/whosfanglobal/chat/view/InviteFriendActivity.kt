/*
 * Hosts the friend-invite screen. It locks the screen to portrait, inflates a data-bound layout
 * and places InviteFriendFragment in its container. It shares one InviteFriendViewModel with that
 * fragment. It observes inviteCount as LiveData to restyle the counter, and collects searchQuery
 * while started to copy it into the search field. handleBack either finishes or asks the view
 * model to invite, depending on whether inviteList holds entries.
 */
package com.ixretor.whosfanglobal.chat.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import databinding.ActivityInviteFriendBinding
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.vm.InviteFriendViewModel
import com.ixretor.whosfanglobal.global.WFApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.CommonUtils

class InviteFriendActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInviteFriendBinding
    private lateinit var viewModel: InviteFriendViewModel

    private val voteObserver = Observer<Int> { voteCount ->
        updateVoteCount(voteCount)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, InviteFriendActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_friend)
        binding.setActivity(this)

        // Scoped to this activity, so the fragment's ViewModelProvider(requireActivity()) call
        // gets this same instance. The observer is bound to this activity's lifecycle.
        viewModel = ViewModelProvider(this).get(InviteFriendViewModel::class.java)
        viewModel.inviteCount.observe(this, voteObserver)

        collectFlows()
        setupTitle()
        showInviteFragment()
    }

    fun setupTitle() {
        binding.tvTitle.text = resources.getString(R.string.title_invite_friend)
        binding.tvTitle.setTextColor(Color.BLACK)
        binding.titleBar.setBackgroundColor(Color.WHITE)
    }

    fun close() {
        finish()
    }

    /**
     * With an empty inviteList the screen just closes. Otherwise back becomes an invite request
     * and finish is not called here.
     */
    fun handleBack() {
        if (viewModel.inviteList.value.isEmpty()) {
            finish()
        } else {
            viewModel.inviteFriends()
        }
    }

    private fun showInviteFragment() {
        val fragment = InviteFriendFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * repeatOnLifecycle starts collecting each time the activity reaches STARTED and cancels when
     * it drops below that, so the search field is only written while started.
     */
    private fun collectFlows(): Job = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.searchQuery.collect { searchQuery ->
                CommonUtils.setText(
                    binding.etSearch,
                    searchQuery
                )
            }
        }
    }

    /**
     * A count of 3 shows "3" and colors both labels with vote_btn. A count of 0 clears the text
     * and greys only the invite label, leaving the count's color as it was.
     */
    private fun updateVoteCount(integer: Int?) {
        if (integer == null || integer != 0) {
            binding.tvCount.text = integer.toString()
            binding.tvInvite.setTextColor(WFApplication.context!!.resources.getColor(R.color.vote_btn))
            binding.tvCount.setTextColor(WFApplication.context!!.resources.getColor(R.color.vote_btn))
        } else {
            binding.tvCount.text = ""
            binding.tvInvite.setTextColor(Color.GRAY)
        }
    }
}

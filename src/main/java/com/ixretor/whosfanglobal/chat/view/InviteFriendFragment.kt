/*
 * Shows the friend list for the invite screen inside InviteFriendActivity, using the view model
 * owned by that activity so both share its state. Once the view exists, it asks the view model to
 * fill its friend list, then collects the friendList flow while the view is started. Each emission
 * either switches to the empty view, when a sentinel entry is present, or rebuilds the
 * RecyclerView with a fresh adapter and layout manager.
 */
package com.ixretor.whosfanglobal.chat.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentInviteFriendBinding
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.chat.vm.InviteFriendViewModel
import com.ixretor.whosfanglobal.vote.LinearLayoutManagerWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import adapter.InviteFriendAdapter

class InviteFriendFragment : Fragment() {

    private lateinit var binding: FragmentInviteFriendBinding

    /**
     * Null until the first list is shown, and replaced on every friendList emission that reaches
     * showFriends.
     */
    private var adapter: InviteFriendAdapter? = null

    private lateinit var viewModel: InviteFriendViewModel

    companion object {
        fun newInstance(): InviteFriendFragment {
            return InviteFriendFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(InviteFriendViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_invite_friend,
            container,
            false
        )
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows on return to the foreground. Before any list is shown the adapter is null,
        // so nothing happens.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setFriendList()

        collectFlows()
    }

    /**
     * Tied to the view's lifecycle rather than the fragment's, so collection ends when the view is
     * destroyed and binding is not touched afterwards. It restarts on each STARTED.
     */
    private fun collectFlows(): Job = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.friendList.collect { friends ->

                // An entry with userIdx "-1" shows the empty view and skips building the list
                for (i in friends.indices) {
                    // An empty list skips the loop, so visibility stays as it was and showFriends
                    // gets an empty list. Otherwise each ordinary entry re-shows the list until a
                    // sentinel is met.
                    if (friends[i].getUserIdx().equals("-1")) {
                        binding.emptyView.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                        return@collect
                    } else {
                        binding.emptyView.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                }

                showFriends(friends)
            }
        }
    }

    private fun showFriends(items: List<UserFriend>) {
        val context = requireContext()
        val linearLayoutManager = LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false)
        adapter = InviteFriendAdapter(viewModel, items)

        adapter?.let {
            if (it.hasStableIds()) {
                it.setHasStableIds(true)
            }
        }

        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            // Qualified because inside apply the bare name adapter resolves to the RecyclerView's
            // own property.
            adapter = this@InviteFriendFragment.adapter
        }
    }
}

/*
 * Shows a user's friend requests in a RecyclerView: the received ones or the sent ones, chosen by
 * the position argument that newInstance stores. onCreate reads that position before any view
 * exists. onViewCreated loads the requests once and then collects two view model flows while the
 * view is at least STARTED. A non-empty queryFlow value reloads the list and is shown as a
 * message. Each friendListFlow emission goes to showFriends, which builds the adapter on its first
 * call and updates it on later calls.
 */
package com.ixretor.whosfanglobal.chat.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.chat.vm.FriendRequestListViewModel
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.LinearLayoutManagerWrapper
import databinding.FragmentFriendRequestListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import adapter.FriendRequestAdapter
import util.CommonUtils

class FriendRequestListFragment : Fragment() {
    companion object Factory {
        /**
         * Stores the position under "arg_position", the key onCreate reads back, so the value
         * survives when the system recreates the fragment.
         */
        fun newInstance(position: Int): FriendRequestListFragment {
            return FriendRequestListFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_position", position)
                }
            }
        }
    }

    private val viewModel: FriendRequestListViewModel by viewModels()

    private lateinit var binding: FragmentFriendRequestListBinding
    /**
     * Reading this before onCreate assigns it throws IllegalStateException, which happens if the
     * fragment was created without arguments.
     */
    private var position: Int by Delegates.notNull()
    /**
     * Created by the first showFriends call and reused by every later call.
     */
    private var adapter: FriendRequestAdapter? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply { position = getInt("arg_position") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_friend_request_list, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRequests()
        collectFlows()
    }

    private fun collectFlows(): Job {
        // Collection is tied to the view's lifecycle. repeatOnLifecycle cancels both inner
        // collectors when the view drops below STARTED and relaunches them each time it returns to
        // STARTED.
        return viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Empty strings are filtered out, so only a real message triggers a reload and
                    // is displayed on contentLayout.
                    viewModel.queryFlow
                        .filter { it != "" }
                        .collect {
                            loadRequests()
                            CommonUtils.showMessage(binding.contentLayout, it)
                        }
                }
                launch {
                    viewModel.friendListFlow.collect { showFriends(it) }
                }
            }
        }
    }

    // Position 0 lists received requests, any other position the sent ones.
    private fun loadRequests() {
        // Without a signed-in account nothing is requested, so the screen keeps whatever the flow
        // last emitted.
        if (V4AccountManager.accountDto == null) return
        if (position == 0) viewModel.getFriendReceivedList()
        else viewModel.getFriendRequestList()
    }

    private fun showFriends(list: List<UserFriend>?) {
        // Both views are hidden first to clear any earlier empty state. showEmptyState shows them
        // again when the list is null or empty, and the adapter still receives that same list.
        binding.emptyIcon.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
        if (list.isNullOrEmpty()) showEmptyState()
        val wrapper = LinearLayoutManagerWrapper(requireContext(), LinearLayoutManager.VERTICAL, false)
        // On the first emission the adapter and the layout manager are attached. Later emissions
        // replace the items, and notifyDataSetChanged rebinds every row.
        if (adapter == null) {
            adapter = FriendRequestAdapter(list)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = wrapper
        } else {
            adapter!!.setItems(list)
            adapter!!.hasStableIds()
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun showEmptyState() {
        binding.emptyText.visibility = View.VISIBLE
        binding.emptyIcon.visibility = View.VISIBLE
        // Position 0 gets the received-requests message; every other position gets the
        // sent-requests one.
        if (position == 0) {
            binding.emptyText.text = resources.getString(R.string.msg_no_friends_received)
        } else {
            binding.emptyText.text = resources.getString(R.string.msg_no_friends_request)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views cached here belong to the hierarchy being destroyed, so they are dropped along
        // with it.
        clearViewCache()
    }
}

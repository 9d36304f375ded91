/*
 * Shows a one-column list of hashtags served by SearchBasicViewModel. Once the binding is created,
 * loadNextPage starts a fetch and the fragment observes hashtagList; each result arrives in
 * hashtagObserver, and updateList replaces the adapter's contents with it. Tapping an item passes
 * its tag to the activity-scoped SearchSharedViewModel. A LoginEvent from EventBus triggers a
 * refresh; the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.ixretor.whosfanglobal.search.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.Hashtag
import com.ixretor.whosfanglobal.api.data.content.HashtagList
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.search.view.recyclerview.viewholder.SearchHashtagViewHolder
import com.ixretor.whosfanglobal.search.vm.SearchBasicViewModel
import com.ixretor.whosfanglobal.search.vm.SearchSharedViewModel
import event.LoginEvent
import adapter.HashtagAdapter
import databinding.SearchBasicFragmentBinding
import databinding.SearchBasicHeaderBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 해시태그
 */
class SearchBasicFragment : Hilt_SearchBasicFragment<Hashtag, SearchHashtagViewHolder, SearchBasicFragmentBinding>() {
    private val basicViewModel by viewModels<SearchBasicViewModel>()
    /**
     * Scoped to the host activity, so the keyword set here reaches whatever else in that activity
     * uses this view model.
     */
    private val sharedViewModel by activityViewModels<SearchSharedViewModel>()

    /**
     * Binds the header row inflated in onCreateView, not the fragment's own layout.
     */
    private lateinit var binding: SearchBasicHeaderBinding

    private fun observeHashtags() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        basicViewModel.hashtagList.observe(viewLifecycleOwner, hashtagObserver)
    }

    private fun updateList(list: HashtagList?) {
        // Drops results that arrive after the fragment has been detached.
        if (!isAdded) {
            return
        }
        hideProgress()
        // Each result replaces the list rather than appending to it.
        adapter?.clear()

        // A null list or null itemList leaves the adapter empty and shows the empty state.
        val data = list?.itemList ?: kotlin.run {
            adapter?.notifyDataSetChanged()
            // No item list
            refreshEmptyState()
            return
        }

        adapter?.addItems(data)
        adapter?.notifyDataSetChanged()
        refreshEmptyState()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_search_basic
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun createAdapter(): ItemListAdapter<Hashtag, SearchHashtagViewHolder> {
        return HashtagAdapter()
    }

    override fun loadNextPage() {
        showProgress()
        // The result comes back asynchronously through hashtagObserver.
        basicViewModel.fetchHashTagPopular()
    }

    override fun onItemClickInternal(position: Int, view: View) {
        // Items without a tag are ignored.
        adapter?.getItem(position)?.tag?.let {
            sharedViewModel.setKeywordForActivity(it)
        }
    }

    override fun SearchBasicFragmentBinding.onBindingCreated() {
        loadNextPage()
        observeHashtags()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_search_basic_header, container, false)
            // The header is attached only if the base class has already created the adapter.
            adapter?.setHeaderView(binding.root)

            setEmptyText(R.string.empty_popular_hashtag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: LoginEvent?) {
        // The event's contents are not used; any login reloads the list.
        onRefresh()
    }

    override fun onRefresh() {
        // Stops the swipe spinner at once, because loadNextPage shows its own progress.
        swipeLayout?.isRefreshing = false
        adapter?.clear()
        loadNextPage()
    }

    companion object {
        fun newInstance(): SearchBasicFragment {
            return SearchBasicFragment()
        }
    }

    private val hashtagObserver: Observer<HashtagList?> = Observer { list ->
        if (!isAdded) {
            return@Observer
        }
        // Clears the base class's loading flag before the list is rebuilt.
        loading = false
        if (list == null) {
            updateList(null)
        } else {
            updateList(list)
        }
    }
}

/*
 * Shows a one-column list of popular hashtags under a header view, and hands the text of a tapped
 * hashtag to a view model shared with the activity. When the view is created, it asks
 * SearchBasicViewModel for popular hashtags and observes that model's hashtagList LiveData. Each
 * emission clears the adapter, refills it and updates the empty view. A swipe refresh or any
 * RefreshEvent posted on the default EventBus clears the list and loads it again. The bus
 * registration lasts from onCreate to onDestroy.
 */
package com.ixretor.whosfanglobal.presentation.search.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.data.api.data.content.Hashtag
import com.ixretor.whosfanglobal.data.api.data.content.HashtagList
import com.ixretor.whosfanglobal.databinding.FrgSearchBasicBinding
import com.ixretor.whosfanglobal.databinding.ItemSearchBasicHeaderBinding
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.adapter.SearchResultTagListAdapter
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder.HashtagViewHolder
import com.ixretor.whosfanglobal.presentation.search.vm.SearchBasicViewModel
import com.ixretor.whosfanglobal.presentation.search.vm.SearchSharedViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchBasicFragment :
    Hilt_SearchBasicFragment<Hashtag, HashtagViewHolder, FrgSearchBasicBinding>() {
    private val viewModel: SearchBasicViewModel by viewModels()
    private val sharedViewModel: SearchSharedViewModel by activityViewModels()
    /**
     * Inflated in onCreateView and kept afterwards, so the adapter's header view can be reached
     * from the fragment.
     */
    private var binding: ItemSearchBasicHeaderBinding? = null // binding for header view

    companion object {

        fun create(): SearchBasicFragment {
            return SearchBasicFragment()
        }

        /** Fragment TAG */
        const val TAG = "SearchBasicFragment"
    }

    /**
     * The isAdded guard drops results that arrive after the fragment has left its activity. If
     * data is null, or its item list is null, the adapter is left empty and the empty view is
     * updated to match.
     */
    private fun setList(data: HashtagList?) {
        if (!isAdded) return
        hideProgress()
        adapter?.clear()
        if (data?.getItemList() == null) {
            adapter?.notifyDataSetChanged()
            updateEmptyView()
        } else {
            adapter?.addAll(data.getItemList())
            adapter?.notifyDataSetChanged()
            updateEmptyView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.item_search_basic_header, container,
            false
        )
        // The adapter comes from the base class, so the header is attached only if that adapter
        // already exists after super.onCreateView.
        adapter?.setHeaderView(binding!!.root)
        setEmptyViewText(R.string.search_tag_empty)
        return root
    }

    override fun createAdapter(): RecyclerViewAdapter<Hashtag, HashtagViewHolder> {
        return SearchResultTagListAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This instance is not kept across configuration changes; the EventBus registration made
        // here stays with the same object until onDestroy.
        retainInstance = false
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getColumnCount(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_search_basic
    }

    override fun loadData() {
        showProgress()
        viewModel.getHashTagPopular()
    }

    /**
     * Fires for every RefreshEvent posted on the default bus between onCreate and onDestroy. The
     * event's contents are ignored.
     */
    @Subscribe
    fun onEvent(refreshEvent: RefreshEvent?) {
        onRefresh()
    }

    /**
     * Positions with no item, and items whose tag is null, leave the shared keyword unchanged.
     */
    override fun onListItemClick(position: Int, view: View) {
        val adapter = adapter ?: return

        adapter.getItem(position)?.let {
            it.tag?.let {
                sharedViewModel.setKeywordForActivity(it)
            }
        }
    }

    override fun onRefresh() {
        // Stops the swipe spinner at once, because loadData shows its own progress indicator until
        // the observer calls setList.
        swipeLayout?.isRefreshing = false
        adapter?.clear()
        loadData()
    }

    /**
     * The request starts before the observer is attached. A value that is already stored still
     * reaches the observer, because LiveData delivers its latest value to each new observer.
     */
    override fun FrgSearchBasicBinding.onViewCreated() {
        loadData()
        observeLiveData()
    }

    private fun observeLiveData() {
        viewModel.hashtagList.observe(viewLifecycleOwner, hashtagObserver)
    }

    private val hashtagObserver = Observer<HashtagList?> {
        if (!isAdded) return@Observer

        // The loading flag is cleared on every emission, a null one included.
        isLoading = false
        if (it == null) {
            setList(null)
        } else {
            setList(it)
        }
    }
}

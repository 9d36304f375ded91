/*
 * Shows star search results in a one-column list and loads them page by page through the screen's
 * view model. A keyword can come from the activity-scoped shared view model, from search(), or
 * from a RefreshEvent on the EventBus. Each of these goes through onRefresh, which resets paging,
 * clears the adapter and calls loadData. Results come back through the searchStarList LiveData
 * into setList, which appends them and moves the offset forward. Progress visibility follows the
 * view model's isShowProgress flow.
 */
package com.ixretor.whosfanglobal.presentation.search.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.ISearchable
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.data.search.SearchStarList
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.ContentService
import com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.adapter.SearchResultStarListAdapter
import com.ixretor.whosfanglobal.presentation.search.view.recyclerview.viewholder.SearchResultStarViewHolder
import com.ixretor.whosfanglobal.presentation.search.vm.SearchResultStarViewModel
import com.ixretor.whosfanglobal.presentation.search.vm.SearchSharedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.databinding.ViewDataBinding

class SearchResultStarFragment :
    Hilt_SearchResultStarFragment<Star, SearchResultStarViewHolder, ViewDataBinding>(), ISearchable {

    companion object {
        const val TAG = "SearchResultStarFragment"
        /**
         * Page size sent with each search request.
         */
        private const val LIMIT = 25

        /**
         * Builds the fragment without arguments, so the keyword must arrive later through search()
         * or the shared view model.
         */
        fun create(): SearchResultStarFragment {
            val fragment = SearchResultStarFragment()
            return fragment
        }
    }

    var mSearchKeyword: String? = null
    private var service: ContentService? = null
    /**
     * Count of items already loaded, used as the start index of the next request; reset to 0 on
     * every refresh.
     */
    private var offset = 0
    override val columnCount: Int
        get() = 1

    internal val viewModel: SearchResultStarViewModel by viewModels()
    internal val sharedViewModel: SearchSharedViewModel by activityViewModels()

    private fun collectFlows(): Job {
        // Both collectors run only while the view is at least STARTED; they are cancelled when it
        // stops and restarted on the next start.
        return viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels a handler still running for an older keyword when a
                    // newer one arrives.
                    sharedViewModel.searchKeywordForFragment.collectLatest { keyword: String? ->
                        mSearchKeyword = keyword
                        onRefresh()
                    }
                }

                launch {
                    viewModel.isShowProgress.collect { isShowProgress: Boolean ->
                        if (isShowProgress) {
                            showProgress()
                        } else {
                            hideProgress()
                        }
                    }
                }
            }
        }
    }

    private fun observeLiveData() {
        // Registered here because viewLifecycleOwner exists only once the view has been created.
        viewModel.alertDialog.observe(viewLifecycleOwner, alertDialogObserver)
        viewModel.searchStarList.observe(viewLifecycleOwner, searchStarListObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription spans onCreate to onDestroy, so refresh events are received even while
        // no view exists.
        EventBus.getDefault().register(this)
        service = ApiServiceManager.getInstance().getService(ContentService::class.java)

        offset = 0
        totalCount = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // recyclerView is passed only for layout params; attachToRoot is false because the adapter
        // places the header itself.
        val headerView = inflater.inflate(R.layout.item_list_header, recyclerView, false)
        val textView = headerView.findViewById<TextView>(R.id.header)
        textView.setText(R.string.search_result_star_header)
        adapter?.setHeaderView(headerView)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: RefreshEvent?) {
        onRefresh()
    }

    override fun onListItemClick(position: Int, view: View) {
        // 해당 스타 커뮤니티로 이동
        val data = adapter?.getItem(position)
        startActivity(CommunityActivity.createIntent(context, data))
    }

    override fun onRefresh() {
        // Stops the swipe indicator because loadData shows its own progress view.
        swipeLayout?.isRefreshing = false

        offset = 0
        totalCount = 0
        adapter?.clear()

        loadData()
    }

    override fun createAdapter(): com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter<Star, SearchResultStarViewHolder> {
        return SearchResultStarListAdapter(childFragmentManager, viewModel)
    }

    override fun loadData() {
        isLoading = true
        showProgress()

        // The keyword is wrapped in single quotes, and that same quoted string is bolded, so "abc"
        // appears as 'abc' with the quotes in bold.
        val keyword = "'$mSearchKeyword'"

        val text = getString(R.string.search_result_text, keyword)
        val boldKeyword = StringUtils.bold(text, keyword)
        empty?.setText(boldKeyword)

        // The view model gets the raw keyword, not the quoted display string.
        viewModel.searchStar(mSearchKeyword, offset, LIMIT)
    }

    override fun search(keyword: String) {
        mSearchKeyword = keyword
        onRefresh()
    }

    private val searchStarListObserver = Observer<SearchStarList?> {
        // A null list is passed on unchanged, so setList shows the empty view.
        if (it == null) {
            setList(null)
        } else {
            setList(it)
        }
    }

    private val alertDialogObserver = Observer<AlertDialogFragment> {
        it.show(childFragmentManager, TAG)
    }

    override fun onResume() {
        super.onResume()

        // Rebinds every row each time the fragment resumes.
        adapter?.notifyDataSetChanged()
    }

    private fun setList(item: SearchStarList?) {
        hideProgress()
        isLoading = false

        // A missing result ends loading without changing offset or totalCount; only the empty view
        // is updated.
        if (item == null || item.itemList == null) {
            updateEmptyView()
            return
        }

        totalCount = item.totalCount
        val addCount = item.itemList.size
        // With LIMIT 25, a full first page moves offset from 0 to 25. If the second page returns
        // 10 items, offset becomes 35, and a refresh sets it back to 0.
        offset += addCount
        adapter?.addAll(item.itemList)
        // addAll is followed by a full notify so the whole list is redrawn.
        adapter?.notifyDataSetChanged()

        updateEmptyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData()
        // Collection is tied to the view lifecycle, so it is started again each time the view is
        // recreated.
        collectFlows()
    }
}

/*
 * Shows star search results as a paged, single-column list. A keyword emitted by the
 * activity-scoped shared view model, or a login event from EventBus, calls onRefresh. onRefresh
 * resets the offset and adapter, then calls loadNextPage, which asks this fragment's view model
 * for 25 stars starting at loadCount. The star-list LiveData feeds each result into updateList,
 * which appends the items and advances loadCount for the next request. The cancelState flow shows
 * or hides the progress indicator.
 */
package com.ixretor.whosfanglobal.search.view.fragment

import adapter.SearchResultStarAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.search.SearchStarList
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.search.view.recyclerview.viewholder.SearchResultStarViewHolder
import com.ixretor.whosfanglobal.search.vm.SearchResultStarViewModel
import com.ixretor.whosfanglobal.search.vm.SearchSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import event.LoginEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import service.LikeService
import network.ServiceLocator

@AndroidEntryPoint
class SearchResultStarFragment : Hilt_SearchResultStarFragment<Star, SearchResultStarViewHolder, ViewDataBinding>() {
	private val viewModel: SearchResultStarViewModel by viewModels()
	@Suppress("PropertyName")
	private val vm: SearchSharedViewModel by activityViewModels()
	private var keyword: String? = null
	private var service: LikeService? = null
	private var loadCount = 0
	
	/**
	 * Progress and the loading flag are cleared before the null check, so a failed or empty
	 * response still ends the loading state; it only refreshes the empty view and leaves the
	 * adapter untouched.
	 */
	private fun updateList(_list: SearchStarList?) {
		hideProgress()
		loading = false
		val list = _list?.itemList
		if (_list == null || list == null) {
			refreshEmptyState()
			return
		}
		pageLimit = _list.totalCount
		// The offset grows by the items actually returned: after pages of 25 and 10, the next
		// request starts at 35.
		loadCount += list.size
		adapter?.addItems(list)
		adapter?.notifyDataSetChanged()
		refreshEmptyState()
	}
	
	
	private val listObserver = Observer<SearchStarList?> {
		if (it == null) {
			updateList(null)
			return@Observer
		}
		updateList(it)
	}
	
	private val alertDialogObserver = Observer<AlertDialogFragment> {
		it.show(childFragmentManager, "SearchResultStarFragment")
	}
	
	private fun observe() {
		viewModel.run {
			getAlertDialog().observe(viewLifecycleOwner, alertDialogObserver)
			getStarList().observe(viewLifecycleOwner, listObserver)
		}
	}
	
	/**
	 * Both collectors run only while the view is at least STARTED and are cancelled below it; each
	 * keyword emission stores the keyword and triggers a full refresh.
	 */
	private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
		viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
			launch {
				vm.fragmentKeyword.collectLatest {
					keyword = it
					onRefresh()
				}
			}
			launch {
				viewModel.cancelState.collect { if (it) showProgress() else hideProgress() }
			}
		}
	}
	
	
	/**
	 * Registration lasts from creation to onDestroy, so login events can trigger a refresh even
	 * while the view is gone.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		EventBus.getDefault().register(this)
		service = ServiceLocator.getService(LikeService::class.java)
		loadCount = 0
		pageLimit = 0
	}
	
	override fun createAdapter(): ItemListAdapter<Star, SearchResultStarViewHolder> =
		SearchResultStarAdapter(childFragmentManager, viewModel)
	
	override fun getSpanCount(): Int {
		return 1
	}
	
	/**
	 * A null keyword is searched as an empty string. The empty-state text is built before the
	 * request, with the keyword wrapped in single quotes and highlighted, so it matches whatever
	 * this load returns.
	 */
	override fun loadNextPage() {
		loading = true
		showProgress()
		val _keyword = keyword ?: ""
		"'$_keyword'".also {
			val sentence = getString(R.string.empty_search_result, it)
			StringUtils.highlightKeyword(sentence, it).also { text -> empty?.setText(text) }
		}
		viewModel.searchStar(_keyword, loadCount, 25)
	}
	
	override fun onItemClickInternal(position: Int, view: View) {
		startActivity(CommunityActivity.newIntentForStar(context, adapter?.getItem(position)))
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState).also {
			// The header is inflated with the list as parent but not attached (false), so the
			// adapter can own it as its first row.
			val layout = inflater.inflate(R.layout.item_search_header, recyclerView, false)
			layout.findViewById<TextView>(R.id.txt_tab_title)?.apply {
				setText(R.string.stars)
			}
			adapter?.addHeaderView(layout)
			return it
		}
	}
	
	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}
	
	@Subscribe
	fun onEvent(@Suppress("UNUSED_PARAMETER") e: LoginEvent?) {
		onRefresh()
	}
	
	/**
	 * Offset, limit and adapter must be reset before loadNextPage; otherwise the new search would
	 * start at the old offset and append to the old results.
	 */
	override fun onRefresh() {
		swipeLayout?.isRefreshing = false
		loadCount = 0
		pageLimit = 0
		adapter?.clear()
		loadNextPage()
	}
	
	override fun onResume() {
		super.onResume()
		adapter?.notifyDataSetChanged()
	}
	
	/**
	 * Observation and collection start here because both are bound to viewLifecycleOwner, which
	 * exists only once the view is created.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observe()
		collectFlows()
	}
	
	companion object {
		fun newInstance(): SearchResultStarFragment {
			return SearchResultStarFragment()
		}
	}
}

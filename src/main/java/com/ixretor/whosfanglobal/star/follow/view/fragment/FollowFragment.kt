/*
 * Lets the user pick stars to follow in a three-column staggered grid, either from a paged default
 * list that includes recommendations or from keyword search results. Two FollowAdapter instances
 * share FollowViewModel. setSpanCountAdapter decides which adapter the RecyclerView shows, and
 * tabIndex records the choice. The view model's LiveData feeds onStarListLoaded for pages and
 * handleStarList for searches, while its flows drive closing, the add-star dialog, progress and
 * follow results. Taps change selection in the view model and call follow or unfollow. Completion
 * replaces this screen with RecommenderFragment and posts a ContentEvent.
 */
package com.ixretor.whosfanglobal.star.follow.view.fragment

import adapter.FollowAdapter
import addstar.AddStarDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.api.data.star.StarList
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.ToolbarHost
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.RecommenderFragment
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.ixretor.whosfanglobal.star.AddStarItem
import com.ixretor.whosfanglobal.star.StarViewHolder
import com.ixretor.whosfanglobal.star.follow.vm.FollowViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FrgFollowBinding
import dialog.AlertDialogBuilder
import event.ContentEvent
import event.LoginEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import result.ApiResult
import push.PushSettings

@AndroidEntryPoint
class FollowFragment : Hilt_FollowFragment<Star, StarViewHolder, FrgFollowBinding>(), TextWatcher,
    TextView.OnEditorActionListener, ScreenBinder, ToolbarHost {

    companion object {
        /**
         * Stores authInfo under "auth_info". readArguments also reads "my_follow_list", which this
         * factory never puts, so myFollowList stays null for fragments built here.
         */
        fun newInstance(authInfo: SNSAuthInfo?): FollowFragment {
            val fragment = FollowFragment()
            val bundle = Bundle()
            bundle.putParcelable("auth_info", authInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModelDelegate by viewModels<FollowViewModel>()
    private val viewModel get() = viewModelDelegate

    /**
     * currentAdapter always points at defaultAdapter or searchAdapter. onItemClickInternal
     * resolves tapped positions against it, so it must match the adapter the RecyclerView shows.
     */
    private var defaultAdapter: FollowAdapter? = null
    private var searchAdapter: FollowAdapter? = null
    private var currentAdapter: FollowAdapter? = null
    /**
     * 0 means the default list and 1 means search results. Only setSpanCountAdapter assigns it.
     */
    private var tabIndex = 0
    private var authInfo: SNSAuthInfo? = null
    private var myFollowList: ArrayList<Star>? = null
    /**
     * Number of stars appended to the default list, used as the offset for the next page. 0 marks
     * the first request, which also asks for recommendations.
     */
    private var loadedCount = 0
    /**
     * While true, every selection change is sent to the server immediately through follow or
     * unfollow.
     */
    private var canFollowChange = true

    /**
     * A null input reads the edit text instead. An empty query returns before the keyboard is
     * hidden. Old results are cleared before the request so they do not show under the progress
     * indicator.
     */
    private fun performSearch(input: String?) {
        val query = input ?: abstractBinding.pnlInputSearch.edtSearch.text.toString()
        if (StringUtils.isEmpty(query)) return

        val edt = abstractBinding.pnlInputSearch.edtSearch
        CommonUtils.hideKeyboard(edt)

        searchAdapter!!.clear()
        searchAdapter!!.notifyDataSetChanged()

        showProgress()
        requestSearch(query)
    }

    private fun onNextButtonClicked(view: View) {
        checkFollowAndComplete()
    }

    private fun onDoneButtonClicked(view: View) {
        checkFollowAndComplete()
    }

    /**
     * The next and done buttons both route here. With zero stars selected the user gets an alert,
     * otherwise following completes.
     */
    private fun checkFollowAndComplete() {
        if (viewModel.getSelectedStarCount() == 0) {
            showAlert(R.string.msg_follow_required)
            return
        }
        completeFollowing()
    }

    private fun completeFollowing() {
        handleFollowCompleted()
        finishFollowing()
    }

    /**
     * Runs when search results fit on screen with room for btnNext. It drops a trailing
     * AddStarItem so the floating button replaces it. With no results it only shows the button.
     */
    private fun removeAddStarItem() {
        var count = searchAdapter!!.getDataCount()
        if (count == 0) {
            abstractBinding.btnNext.visibility = View.VISIBLE
            return
        }

        val lastItem = searchAdapter!!.getItem(count - 1) as Star
        if (lastItem is AddStarItem) {
            searchAdapter!!.remove(lastItem)
            searchAdapter!!.notifyDataSetChanged()

            val view = recyclerView
            // If recyclerView is null nothing is scheduled and btnNext stays hidden. After the 200
            // ms delay the adapter is refreshed again and the button shown.
            view?.postDelayed({
                refreshAndShowAddButton(this@FollowFragment)
            }, 200)
        } else {
            abstractBinding.btnNext.visibility = View.VISIBLE
        }
    }

    private fun refreshAndShowAddButton(fragment: FollowFragment) {
        // The fragment may have been detached during the delay, so touching its binding then is
        // skipped.
        if (!fragment.isAdded) return
        fragment.searchAdapter!!.notifyDataSetChanged()
        fragment.abstractBinding.btnNext.visibility = View.VISIBLE
    }

    /**
     * The result comes back through searchResult, then starListObserver, then handleStarList.
     */
    private fun requestSearch(keyword: String) {
        viewModel.searchStar(keyword)
    }

    /**
     * Only the search adapter gets this fragment as its click listener here. Both adapters must
     * exist before the view is built, because createAdapter dereferences defaultAdapter.
     */
    private fun initAdapters() {
        defaultAdapter = FollowAdapter(viewModel)
        val adapter = FollowAdapter(viewModel)
        searchAdapter = adapter
        adapter.setOnItemClickListener(this)
        currentAdapter = defaultAdapter
    }

    private fun setupBinding() {
        abstractBinding.setViewModel(viewModel)
        abstractBinding.lifecycleOwner = viewLifecycleOwner
        abstractBinding.pnlBottom.btnNext.isSelected = true
        // Outside the SNS auth flow the bottom next button is replaced by the complete button.
        if (authInfo == null) {
            abstractBinding.pnlBottom.btnNext.visibility = View.GONE
            abstractBinding.btnComplete.visibility = View.VISIBLE
        }
    }

    /**
     * Each call installs a fresh layout manager with getSpanCount() columns, so the grid starts
     * again from the top. GAP_HANDLING_NONE stops items from being moved to fill column gaps.
     */
    private fun setSpanCountAdapter(tab: Int) {
        tabIndex = tab
        currentAdapter = if (tab == 0) defaultAdapter else searchAdapter
        val manager = StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = currentAdapter
    }

    /**
     * Fires on every layout pass, so onRecyclerLayoutChanged must tolerate repeated calls.
     */
    private fun setupLayoutListener() {
        recyclerView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            onRecyclerLayoutChanged()
        }
    }

    // Shows the add-star button when the search results fit on screen, otherwise appends an add-star item.
    private fun onRecyclerLayoutChanged() {
        // On the default tab btnNext is always hidden.
        if (tabIndex == 0) {
            abstractBinding.btnNext.visibility = View.GONE
            return
        }
        // If recyclerView is null, all three values are null and range equals extent. The null
        // height then skips both branches.
        val scrollRange = recyclerView?.computeVerticalScrollRange()
        val scrollExtent = recyclerView?.computeVerticalScrollExtent()
        val height = recyclerView?.height
        // Equal range and extent means the results do not scroll. Example: height 1200, range 900
        // and button height 150 leave 300 > 150, so the button is shown. A range of 1100 leaves
        // only 100, so the item is appended.
        if (scrollRange == scrollExtent) {
            val measuredHeight = abstractBinding.btnNext.measuredHeight
            if (height != null) {
                if (height - scrollRange!! > measuredHeight) {
                    removeAddStarItem()
                } else {
                    addAddStarItem()
                }
            }
            return
        }
        // The results scroll, so the add-star entry goes at the end of the list.
        addAddStarItem()
    }

    /**
     * Hides btnNext, then appends at most one AddStarItem. Empty results and an existing trailing
     * AddStarItem both return early, so repeated layout passes do not stack items.
     */
    private fun addAddStarItem() {
        abstractBinding.btnNext.visibility = View.GONE
        if (searchAdapter != null) {
            val count = searchAdapter!!.getDataCount()
            if (count == 0) return
            val lastItem = searchAdapter?.getItem(count - 1) as Star?
            if (lastItem is AddStarItem) return
            searchAdapter!!.add(AddStarItem())
        }
    }

    /**
     * Always switches to the search tab, even for a null response. In that case the adapter keeps
     * its current contents and only the empty message is refreshed.
     */
    private fun handleStarList(response: StarList?) {
        hideProgress()
        setSpanCountAdapter(1)

        if (response?.starList != null && response.starList!!.itemList != null) {
            searchAdapter!!.clear()
            response.starList!!.itemList?.let { searchAdapter!!.addItems(it) }
            searchAdapter!!.notifyDataSetChanged()
        }

        updateEmptyMessage()
    }

    /**
     * Launching on Dispatchers.Main from the main thread queues the block. When called from
     * completeFollowing it runs after finishFollowing has started navigation.
     */
    private fun handleFollowCompleted() {
        lifecycleScope.launch(Dispatchers.Main) {
            hideProgress()
            currentAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * PushSettings is notified only if an instance exists. Navigation happens before the
     * ContentEvent is posted.
     */
    private fun finishFollowing() {
        val pushSettings = PushSettings.getInstance()
        pushSettings?.onFollowStarsChanged()

        navigateToRecommender()
        EventBus.getDefault().post(ContentEvent())
    }

    private fun navigateToRecommender() {
        // Errors while hiding the keyboard are swallowed so the screen switch still happens.
        try {
            CommonUtils.hideSoftInput(this)
            abstractBinding.pnlInputSearch.edtSearch.let {
                CommonUtils.hideKeyboard(it)
            }
        } catch (e: Exception) {
            // Failures while hiding the keyboard are ignored.
        }
        activity?.supportFragmentManager?.beginTransaction()?.let {
            it.replace(R.id.pnl_content, RecommenderFragment.newInstance(), "RecommenderFragment")
            // commitAllowingStateLoss lets the replace go through even after state was saved, at
            // the cost of it possibly not being restored.
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Adds the dialog through the activity's fragment manager with tag "dlg_alert". Nothing is
     * shown when the fragment has no activity.
     */
    private fun showAlert(messageRes: Int) {
        val dialog = AlertDialogBuilder()
            .setMessage(messageRes)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build()
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.run {
            beginTransaction()?.add(dialog, "dlg_alert")?.commitAllowingStateLoss()
        }
    }

    /**
     * Updates that arrive while the fragment is not added are dropped. Both branches pass the
     * response straight to handleStarList.
     */
    private val starListObserver = Observer<StarList?> { response ->
        if (!isAdded) return@Observer
        if (response == null) handleStarList(null) else handleStarList(
            response
        )
    }

    /**
     * A null page counts as a failed load, which reopens paging without advancing loadedCount.
     */
    private val recommendObserver = Observer<StarList?> { response ->
        if (response == null) onLoadFailed() else onStarListLoaded(
            response
        )
    }

    /**
     * Only a Success carrying true refreshes the UI through handleFollowCompleted. False, null,
     * Loading and Error cause no UI change here.
     */
    private val stateFlow = object : FlowCollector<ApiResult<Boolean?>> {
        override suspend fun emit(value: ApiResult<Boolean?>) {
            if (value is ApiResult.Success) {
                with(value.data) {
                    if (this == null) {
                        return
                    }
                    if (this@with) {
                        handleFollowCompleted()
                    }
                }
            } else {
                val loading = value is ApiResult.Loading
                val isError = value is ApiResult.Error
            }
        }
    }

    /**
     * Embeds an AddStarDialog view in an alert dialog and uses that view's listener. The dialog is
     * shown in the child fragment manager under "dlg_addstar".
     */
    private fun showAddStarDialog() {
        val context = requireContext()
        val fragmentManager = childFragmentManager
        val addStarDialog = AddStarDialog(
            context = context,
            childFragmentManager = fragmentManager
        )
        AlertDialogBuilder()
            .setTitle(R.string.add_star_title)
            .setPositiveButton(R.string.ok)
            .build()
            .apply { setCustomView(addStarDialog); setListener(addStarDialog.listener) }
            .show(childFragmentManager, "dlg_addstar")
    }

    /**
     * Recommendations are taken only from the first page and are flagged isRecommend. Example: a
     * first page of 25 stars with totalCount 60 sets pageLimit to 60 and loadedCount to 25, so the
     * next request starts at offset 25.
     */
    private fun onStarListLoaded(response: StarList) {
        hideProgress()

        if (response.recommendList?.itemList != null && loadedCount == 0) {
            for (star in response.recommendList!!.itemList!!) {
                star.isRecommend = true
            }
            response.recommendList!!.itemList?.let { defaultAdapter?.setRecommendList(it) }
        }

        if (response.starList?.itemList != null) {
            response.starList!!.itemList?.let { defaultAdapter?.addItems(it) }
            pageLimit = response.starList!!.totalCount
            loadedCount += response.starList!!.itemList!!.size
        }

        defaultAdapter!!.notifyDataSetChanged()
        refreshEmptyState()
        // Clearing the flag lets the base paging ask for the next page.
        loading = false
    }

    /**
     * loadedCount is left unchanged, so a retry requests the same offset.
     */
    private fun onLoadFailed() {
        loading = false
        refreshEmptyState()
    }

    private fun updateEmptyMessage() {
        // Search text abc becomes 'abc' and is highlighted inside the empty-result message.
        val keyword = "'" + abstractBinding.pnlInputSearch.edtSearch.text + "'"
        val message = getString(R.string.empty_search_result, keyword)
        setEmptyText(StringUtils.highlightKeyword(message, keyword))

        if (searchAdapter!!.getDataCount() == 0) showEmptyView() else hideEmptyView()
    }

    /**
     * Reached through closeEvent. The alert appears only when the account has a coinStatus and
     * starCount is below 1. Otherwise the hosting activity is finished, which includes the case of
     * a null account.
     */
    fun checkFollowRequirement() {
        val accountDto = V4AccountManager.accountDto
        if (accountDto?.coinStatus != null && V4AccountManager.starCount < 1) {
            showAlert(R.string.msg_follow_required)
        } else {
            CommonUtils.finishFragmentActivity(this)
        }
    }

    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            authInfo = bundle.getParcelable("auth_info")
            myFollowList = bundle.getParcelableArrayList("my_follow_list")
        }
    }

    /**
     * Registering with EventBus here pairs with unregister in onDestroy. Stars passed in
     * "my_follow_list" are preselected before the adapters are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        readArguments()

        if (myFollowList != null) {
            for (star in myFollowList!!) {
                viewModel.setStarSelected(star, true)
            }
        }

        loadedCount = 0
        initAdapters()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun updateSearchClearVisibility() {
        val searchBar = abstractBinding.pnlInputSearch
        searchBar.btnClear.visibility =
            if (StringUtils.isEmpty(searchBar.edtSearch.text.toString())) View.GONE else View.VISIBLE
    }

    /**
     * The fragment itself is the text watcher and editor listener. The search button calls
     * requestSearch directly, which skips performSearch's empty check, keyboard hiding and
     * clearing of results. The launch blocks only attach click listeners.
     */
    private fun setupSearchBar() {
        val searchView = abstractBinding.pnlInputSearch.edtSearch
        searchView.addTextChangedListener(this)
        searchView.setOnEditorActionListener(this)
        lifecycleScope.launch {
            abstractBinding.pnlInputSearch.btnSearch.setOnClickListener {
                requestSearch(abstractBinding.pnlInputSearch.edtSearch.text.toString())
            }
        }
        lifecycleScope.launch {
            abstractBinding.pnlInputSearch.btnClear.setOnClickListener {
                clearSearchText()
            }
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they detach when the view is destroyed and are
     * not duplicated when it is rebuilt.
     */
    private fun observeViewModel() {
        val model = viewModel
        model.starList.observe(viewLifecycleOwner, recommendObserver)
        model.searchResult.observe(viewLifecycleOwner, starListObserver)
    }

    /**
     * repeatOnLifecycle cancels all four collectors when the view stops and restarts them on
     * start. The caller ignores the returned Job.
     */
    private fun startCollectingFlows(): Job {
        val owner = viewLifecycleOwner
        return owner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.closeEvent.collect { checkFollowRequirement() }
                }
                launch {
                    viewModel.addStarEvent.collect { showAddStarDialog() }
                }
                launch {
                    viewModel.loading.collect { loading ->
                        if (loading) showProgress() else hideProgress()
                    }
                }
                launch {
                    viewModel.followState.collect(stateFlow)
                }
            }
        }
    }

    private fun clearSearchText() {
        // Setting empty text also triggers afterTextChanged, which switches back to the default
        // tab.
        abstractBinding.pnlInputSearch.edtSearch.setText("")
        abstractBinding.pnlInputSearch.btnClear.visibility = View.GONE
    }

    // Summary: Sets listeners, observers, adapters, and initial state.
    override fun FrgFollowBinding.onBindingCreated() {
        // The default adapter is installed before the layout listener and observers are attached.
        // loadNextPage at the end requests the first page.
        setSpanCountAdapter(0)
        setupLayoutListener()

        observeViewModel()
        setupBinding()

        val nextButton = abstractBinding.pnlBottom.btnNext.findViewById<ImageButton>(R.id.btn_next)
        nextButton?.setOnClickListener { view -> onNextButtonClicked(view) }

        startCollectingFlows()
        updateSearchClearVisibility()
        setupSearchBar()

        abstractBinding.pnlBottom.btnDone.setOnClickListener { view -> onDoneButtonClicked(view) }

        loadNextPage()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Summary: Shows or hides the search clear button and resets results when text is blank.
    override fun afterTextChanged(s: Editable?) {
        if (StringUtils.isEmpty(s.toString())) {
            abstractBinding.pnlInputSearch.btnClear.visibility = View.GONE
            // Blank text returns to the default list and its empty state.
            setSpanCountAdapter(0)
            refreshEmptyState()
        } else {
            abstractBinding.pnlInputSearch.btnClear.visibility = View.VISIBLE
        }
    }

    override fun getStartId(): Long = 0

    /**
     * Only the IME search action is handled. Returning false for anything else leaves default
     * handling in place.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(null)
            return true
        }
        return false
    }

    /**
     * Applies the same clear-button rule as afterTextChanged, but on every keystroke.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        abstractBinding.pnlInputSearch.btnClear.visibility =
            if (StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
    }

    override fun getSpanCount(): Int = 3

    /**
     * Requires onCreate to have run initAdapters first, or the !! throws.
     */
    override fun createAdapter(): ItemListAdapter<Star, StarViewHolder> = defaultAdapter!!

    // Summary: Handles the follow item.
    override fun onItemClickInternal(position: Int, view: View) {
        // Positions are resolved against currentAdapter. A null item or any lookup exception
        // ignores the tap.
        val star: Star
        try {
            star = currentAdapter!!.getItem(position) as Star? ?: return
        } catch (e: Exception) {
            return
        }

        // Example: deselecting the only selected star drops the count to 0, so it is reselected
        // and an alert is shown. With 5 selected, tapping an unselected star only shows the limit
        // alert.
        if (viewModel.isStarSelected(star)) {
            viewModel.setStarSelected(star, false)
            if (canFollowChange) {
                if (viewModel.getSelectedStarCount() == 0) {
                    viewModel.setStarSelected(star, true)
                    showAlert(R.string.msg_follow_required)
                    return
                }
                viewModel.unfollow(star.id)
            }
        } else if (viewModel.getSelectedStarCount() == 5) {
            showAlert(R.string.msg_follow_limited)
        } else {
            viewModel.setStarSelected(star, true)
            if (canFollowChange) {
                viewModel.follow(star.id)
            }
        }
    }

    // Summary: Loads the next page of the current feed.
    override fun loadNextPage() {
        // Pages hold 25 stars. With loadedCount 50 this calls getStarList(50, 25), and only offset
        // 0 uses the variant with recommendations.
        showProgress()
        loading = true

        if (loadedCount == 0) {
            viewModel.getStarListWithReco(loadedCount, 25)
        } else {
            viewModel.getStarList(loadedCount, 25)
        }
    }

    /**
     * Reports loaded default-list stars, not the size of the visible adapter.
     */
    override fun getItemCount(): Int = loadedCount

    /**
     * The search tab keeps the empty text that updateEmptyMessage set.
     */
    override fun refreshEmptyState() {
        if (tabIndex == 0) {
            setEmptyText(R.string.empty_content)
        }
        super.refreshEmptyState()
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.frg_follow

    override fun isRefreshEnabled(): Boolean = false

    override fun isDefaultTab(): Boolean = tabIndex == 0

    /**
     * True only when auth info was passed to newInstance.
     */
    override val isSnsAuthFlow: Boolean
        get() = authInfo != null

    override fun onRefresh() {}

    /**
     * Routes login events to onRefresh, which has an empty body, so they change nothing here.
     */
    @Subscribe
    fun onEvent(event: LoginEvent?) {
        onRefresh()
    }
}

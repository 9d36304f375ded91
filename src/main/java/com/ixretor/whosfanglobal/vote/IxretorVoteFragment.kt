/*
 * A fragment that shows a searchable, filterable list of vote events with rolling banners, plus a
 * coin summary and login panel for signed-in users. onViewBound wires the search box, builds the
 * adapter, observes the activity-scoped EventViewModel and requests an unfiltered list. Observers
 * then refill mItems and rollingList in place and notify the adapter. A filterLiveData emission
 * re-queries the list, and a search submit reuses the current filter with the typed text. EventBus
 * ContentEvent messages route to store or detail screens, using the position last reported through
 * onCategoryChanged.
 */
package com.ixretor.whosfanglobal.vote

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.filter.FilterBottomSheetDialog
import com.ixretor.whosfanglobal.vote.vm.EventViewModel
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogBuilder
import event.ContentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.FragmentHanteoVoteBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import deeplink.DeepLinkRouter
import callback.VoteCategoryListener
import helper.VoteListHelper
import model.CoinState
import model.EventFilter
import model.EventItem
import java.text.DecimalFormat
import java.util.Locale

@AndroidEntryPoint
class IxretorVoteFragment : Hilt_IxretorVoteFragment<FragmentHanteoVoteBinding>(R.layout.fragment_ixretor_vote),
    ScreenBinder, VoteCategoryListener, View.OnClickListener {

    companion object {
        fun newInstance(): IxretorVoteFragment {
            return IxretorVoteFragment()
        }
    }

    /**
     * Replaced on every setupRecyclerView call, which runs on each list update, so it must exist
     * before any observer callback touches it.
     */
    private lateinit var voteAdapter: VoteAdapter
    /**
     * Index into mItems for the vote_detail and event_detail actions; it reaches
     * mViewModel.listIndex only once, in onViewBound.
     */
    private var mPosition = 0
    /**
     * Limits the extra coin load done on resume to the first resume of this fragment instance.
     */
    private var count = 0
    /**
     * Handed to each new adapter in setupRecyclerView; onListChanged refills it in place and then
     * calls notifyDataSetChanged.
     */
    private var mItems = ArrayList<EventItem>()
    private val rollingList = ArrayList<RollingBannerList>()

    /**
     * Scoped to the hosting activity, so filter and list state outlive this fragment's view.
     */
    private val mViewModel: EventViewModel by activityViewModels()

    private var mCategory: String? = ""

    /**
     * Groups thousands, so 1234567 becomes "1,234,567" with the default locale's separator.
     */
    private val formatter = DecimalFormat("###,###")
    private var listHelper = VoteListHelper()
    /**
     * Read once at construction; a value of "ko" shows the store layout in updateLoginState.
     */
    private val mLanguage: String = Locale.getDefault().language

    private val mSummaryListener =
        Observer<CoinState?> {
            onSummaryChanged(it)
        }

    private val mListListener =
        Observer<List<EventItem>> {
            onListChanged(it)
        }

    private val sortListener =
        Observer<EventFilter> {
            onStatusChanged(it)
        }

    /**
     * repeatOnLifecycle starts collection each time the view reaches STARTED and cancels it on
     * stop, so cancelState drives the spinner only while the screen is visible.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                mViewModel.cancelState.collect { isLoading ->
                    if (isLoading) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                }
            }
        }
    }

    /**
     * The adapter is rebuilt before mItems is refilled, and an empty result swaps the recycler for
     * the empty view.
     */
    private fun onListChanged(it: List<EventItem>) {
        hideProgress()
        if (it.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }

        setupRecyclerView()
        mItems.clear()
        mItems.addAll(it)

        voteAdapter.notifyDataSetChanged()
    }

    /**
     * Each filter emission passes a null search term, so a new filter drops any earlier search.
     * The type is uppercased with Locale.ROOT so that the device language cannot change the
     * casing.
     */
    private fun onStatusChanged(it: EventFilter) {
        binding.progress.progressLayout.visibility = View.VISIBLE
        mViewModel.applyFilter(it.orderBy, it.eventType?.uppercase(Locale.ROOT), it.productIdx, null)
        mViewModel.getEventList()
    }

    /**
     * Launched in the fragment's lifecycleScope on Main, so callers on any thread can hide the
     * spinner.
     */
    private fun hideProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progress.progressLayout.visibility = View.GONE
        }
    }

    /**
     * beforeTextChanged sees the old text and onTextChanged the new one; the later call decides
     * whether the clear button shows.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            binding.clearSearchButton.visibility = if (StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.clearSearchButton.visibility = if (StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Only the IME search action is consumed; returning false leaves other actions to default
     * handling.
     */
    val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                return true
            }
            return false
        }
    }

    /**
     * Keeps orderBy, event type and productIdx from the current filter; if no filter has been
     * emitted yet, all three are null.
     */
    fun submitSearch() {
        val status = mViewModel.filterLiveData.value
        mViewModel.applyFilter(status?.orderBy, status?.eventType?.uppercase(Locale.ROOT), status?.productIdx, binding.searchEdit.text.toString())
        mViewModel.getEventList()
    }

    /**
     * Does not re-query, so the list keeps the last search result until the next search or filter
     * change.
     */
    fun clearSearch() {
        binding.searchEdit.text.clear()
        binding.clearSearchButton.visibility = View.GONE
    }

    /**
     * EventBus throws when the same subscriber registers twice. The check stops a repeated
     * inflation from doing so, and onDestroy removes the single registration.
     */
    override fun FragmentHanteoVoteBinding.onBindingInflated() {
        initBinding()
        if (!EventBus.getDefault().isRegistered(this@IxretorVoteFragment)) {
            EventBus.getDefault().register(this@IxretorVoteFragment)
        }
    }

    /**
     * setupRecyclerView runs before observeViewModel so voteAdapter is initialized before any
     * LiveData callback. listHelper is replaced here with one bound to refreshButton.
     */
    override fun FragmentHanteoVoteBinding.onViewBound() {
        clearSearchButton.visibility =
            if (StringUtils.isEmpty(searchEdit.text)) View.GONE else View.VISIBLE
        searchEdit.addTextChangedListener(textWatcher)
        searchEdit.setOnEditorActionListener(editorActionListener)
        clearSearchButton.setOnClickListener { clearSearch() }

        showProgress()
        setupRecyclerView()
        observeViewModel()
        updateLoginState(false)
        listHelper = VoteListHelper(context, refreshButton, 0, "")
        mViewModel.listIndex = mPosition
        mViewModel.applyFilter(null, null, null, null)
        mViewModel.getEventList()
        collectFlows()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            binding.refreshButton.id -> { listHelper.refresh() }
            binding.loginButton.id -> { updateLoginState(false) }
            binding.filterButton.id -> {
                FilterBottomSheetDialog.newInstance()
                    .show(childFragmentManager, "bottomSheet")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * "event_detail/42" splits into ["event_detail", "42"] and opens detail 42. Without a context
     * it falls through to the when block, where that string matches no branch. Plain
     * "event_detail" uses the idx of mItems[mPosition].
     */
    @Subscribe
    fun onEvent(event: ContentEvent) {

        val nextAction = event.nextAction ?: return

        if (nextAction.startsWith("event_detail")) {

            if (nextAction.contains("/")) {
                val splitUrl = nextAction.split("/")
                if (splitUrl.isNotEmpty()) {
                    context?.let {
                        mViewModel.openEventDetail(it, splitUrl[1])
                        return
                    }
                }
            }
        }

        when (nextAction) {
            "store" -> {
                openStore()
            }
            "vote_detail" -> {
                // mPosition comes from onCategoryChanged; a position outside mItems opens nothing.
                activity?.let { mViewModel.openDeepLink(it, mItems.getOrNull(mPosition)?.idx ?: return) }
            }
            "event_detail" -> {
                val voteId = mItems.getOrNull(mPosition)?.idx?.toString()
                voteId?.let { context?.let { mViewModel.openEventDetail(it, voteId) } }
            }
            "token_expired" -> { }
        }
    }

    /**
     * Passes true so the first resume triggers an extra coin load, as traced in updateLoginState.
     */
    override fun onResume() {
        super.onResume()
        updateLoginState(true)
    }

    /**
     * Shows the spinner and reloads with every filter cleared.
     */
    private fun onToolbarClick(view: View) {
        binding.progress.progressLayout.visibility = View.VISIBLE
        onRefresh()
    }

    /**
     * Forwards the menu id to the activity when it implements the listener and is not finishing.
     * The store item opens the store only for a signed-in user and otherwise shows a login dialog
     * carrying "store".
     */
    private fun onToolbarMenuItem(toolbar: WFToolbar, id: Int) {
        if (activity?.isFinishing == false && activity is WFToolbar.OnMenuItemClickListener) {
            val listener = activity as WFToolbar.OnMenuItemClickListener
            listener.onMenuItemClick(id)
        }

        if (id == R.id.ab_store) {
            val account = V4AccountManager.accountDto
            if (account?.userDetail == null) {
                showLoginDialog("store")
            } else {
                openStore()
            }
        }
    }

    /**
     * All four observers use viewLifecycleOwner, so they detach when the view is destroyed and
     * reattach on the next onViewBound.
     */
    private fun observeViewModel() {
        mViewModel.itemsLiveData.observe(viewLifecycleOwner, mListListener)
        mViewModel.coinLiveData.observe(viewLifecycleOwner, mSummaryListener)
        mViewModel.bannersLiveData.observe(viewLifecycleOwner, mBannerListener)
        mViewModel.filterLiveData.observe(viewLifecycleOwner, sortListener)
    }

    /**
     * Routes through DeepLinkRouter with the app's own store URI and casts the current activity.
     */
    private fun openStore() {
        val uri = Uri.parse("whosfanglobal://store")
        DeepLinkRouter.open(uri, activity as FragmentActivity)
    }

    /**
     * Refills rollingList, the list given to the adapter through setBanners; a null or empty
     * emission leaves it cleared.
     */
    private val mBannerListener = object : Observer<List<RollingBannerList>?> {
        override fun onChanged(list: List<RollingBannerList>?) {
            rollingList.clear()

            if (list.isNullOrEmpty()) {
                voteAdapter.notifyDataSetChanged()
            } else {
                rollingList.addAll(list)
                voteAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Stores the preferences on the view model before onViewBound issues the first list request.
     */
    private fun initBinding() {
        binding.setClickListener(this)
        mViewModel.settings = AppPreferences.getInstance(requireContext())
    }

    /**
     * Needs the fragment's view, because with no view the !! throws. Each call also resets
     * mViewModel.sort to 0, which includes every list update.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManagerWrapper(requireContext(), LinearLayoutManager.VERTICAL, false)
        val activity = requireActivity()
        mViewModel.sort = 0

        voteAdapter = if (view == null || view?.context == null) {
            null
        } else {
            VoteAdapter(this@IxretorVoteFragment, mViewModel, activity)
        }!!

        binding.recyclerView.layoutManager = layoutManager

        voteAdapter.setBanners(rollingList)
        voteAdapter.setItems(mItems)
        binding.recyclerView.adapter = voteAdapter
    }

    private fun loadVoteData() {
        mViewModel.getUserCoinProduct()
    }

    /**
     * Signed out, it hides the login panel and loads nothing. Signed in, it loads once, and once
     * more when isResume is true and count is 0. The first resume therefore gives two loads, and
     * later resumes one.
     */
    private fun updateLoginState(isResume: Boolean) {
        val account = V4AccountManager.accountDto
        if (account?.userDetail == null) {
            binding.loginInfoLayout.visibility = View.GONE
            return
        }

        loadVoteData()

        binding.nicknameText.text = DateFormatUtils.formatText(V4AccountManager.accountDto?.userDetail?.nickname)

        if (isResume && count < 1) {
            loadVoteData()
            count++
        }

        binding.loginInfoLayout.visibility = View.VISIBLE

        if (mLanguage == "ko") {
            binding.storeLayout.visibility = View.VISIBLE
        } else {
            binding.storeLayout.visibility = View.GONE
        }
    }

    /**
     * The next action travels in the dialog arguments; nothing is shown without an activity.
     */
    private fun showLoginDialog(nextAction: String) {
        val args = Bundle()
        args.putString("nextAction", nextAction)

        val dialog = AlertDialogBuilder()
            .setMessage(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setArguments(args)
            .build()

        dialog.show(activity?.supportFragmentManager ?: return, "dlg_login")
    }
    /**
     * Posts through lifecycleScope on Main, like hideProgress, so the spinner update lands on the
     * UI thread.
     */
    private fun showProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progress.progressLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Refreshes the login panel and reloads with every filter cleared, as the initial load does.
     */
    private fun onRefresh() {
        updateLoginState(false)
        mViewModel.applyFilter(null, null, null, null)
        mViewModel.getEventList()
    }

    /**
     * A null state hides the summary, and null goods values show as 0.
     */
    private fun onSummaryChanged(it: CoinState?) {
        if (it == null) {
            binding.summaryLayout.visibility = View.GONE
            return
        }

        binding.votesText.text = formatter.format(it.firstGoodsValue ?: 0L)
        binding.countText.text = formatter.format(it.secondGoodsValue ?: 0L)

        // drop products with nothing remaining
        it.productStatusList?.let { list ->
            var i = 0
            // The index advances only when nothing is removed, so runs of zeros all go. With
            // values [0, 0, 5], index 0 is removed twice, leaving [5]. This changes the
            // CoinState's own list in place.
            while (i < list.size) {
                if (list[i].getValue() == 0L) {
                    list.removeAt(i)
                } else {
                    i++
                }
            }
        }

        binding.summaryLayout.visibility = View.VISIBLE
        listHelper.setData(it.productStatusList)
    }

    /**
     * The position is recorded even when the category is null; only "MISSION" is kept in
     * mCategory.
     */
    override fun onCategoryChanged(category: String?, position: Int?) {
        if (position != null) {
            mPosition = position
        }

        category ?: return

        when(category) {
            "MISSION" -> {
                mCategory = category
            }
        }
    }

    @SuppressLint("ResourceAsColor", "ResourceType")
    override fun bindToolbar(toolbar: WFToolbar?) {
        // Clears the title text and shows the logo. A tap on the toolbar refreshes the list, and
        // menu items go to onToolbarMenuItem.
        toolbar?.let {
            toolbar.setTitle("")
            toolbar.setBackgroundColor(Color.WHITE)
            toolbar.setTitleTextColor(it.resources.getColor(R.color.vote_title))
            toolbar.setDisplayShowLogoEnabled(true)
            toolbar.setTitleSize(22F)
            toolbar.setLogoImage(R.drawable.icon_header)
            toolbar.setDisplayShowTitleEnabled(true)
            toolbar.setOnClickListener { onToolbarClick(it) }
            toolbar.setOnMenuItemClickListener { onToolbarMenuItem(toolbar, it) }
        }
    }
}

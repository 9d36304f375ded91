/*
 * Shows a scrollable list of items with pull-to-refresh, a progress view, an empty-state label,
 * throttled item clicks and paging as the user scrolls. onCreateView inflates a data-bound layout,
 * binds the four views by id, sets a vertical staggered grid with the subclass's column count, and
 * attaches an adapter that createAdapter builds only once for each fragment instance. Scrolling
 * near the end calls loadNextPage while loading is false and the item count is below pageLimit.
 * Subclasses set those two fields and call showProgress, hideProgress and refreshEmptyState as
 * data arrives.
 */
package com.ixretor.whosfanglobal.common.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.ItemViewHolder
import com.ixretor.whosfanglobal.common.OnItemClickListener
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * E is the item type, VH the view holder and T the data binding class of the layout from
 * getLayoutId.
 */
abstract class AbstractItemListFragment<E, VH : ItemViewHolder, T : ViewDataBinding> : Fragment(),
    SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @JvmField
    @BindView(R.id.empty)
    var empty: TextView? = null

    @JvmField
    @BindView(R.id.recyclerView)
    var recyclerView: RecyclerView? = null

    @JvmField
    @BindView(R.id.progress)
    var progress: View? = null

    @JvmField
    @BindView(R.id.swipeLayout)
    var swipeLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var abstractBinding: T

    @JvmField
    protected var adapter: ItemListAdapter<E, VH>? = null

    /**
     * Paging is checked only when this is above zero, so the default of 0 turns off loadNextPage.
     */
    @JvmField
    protected var pageLimit = 0

    /**
     * While true, scrolling never triggers loadNextPage; this class never changes it, so
     * subclasses own its value.
     */
    @JvmField
    protected var loading = false

    /**
     * Time of the last accepted click in milliseconds; onItemClick compares new clicks against it.
     */
    private var lastClickTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        abstractBinding = DataBindingUtil.inflate(
            inflater,
            getLayoutId(),
            container,
            false
        )

        // Must run before the view fields are used; the !! calls below throw if the layout lacks
        // any of the four ids.
        ButterKnife.bind(this, abstractBinding.root)

        empty!!.visibility = View.GONE
        swipeLayout!!.setOnRefreshListener(this)
        swipeLayout!!.setColorSchemeResources(R.color.point)
        // When disabled, the swipe gesture is off even though the listener is still set.
        swipeLayout!!.isEnabled = isRefreshEnabled()
        val spanCount = getSpanCount()
        val layoutManager = StaggeredGridLayoutManager(spanCount, LinearLayoutManager.VERTICAL)
        // With this strategy the layout manager does not shift items between columns to close
        // gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Takes the largest of the per-column last visible positions, e.g. [17, 19, 18] gives
            // 19; an empty array gives 0.
            fun findMaxPosition(lastVisibleItemPositions: IntArray): Int {
                var maxPosition = 0
                for (i in lastVisibleItemPositions.indices) {
                    maxPosition = if (i == 0) {
                        lastVisibleItemPositions[i]
                    } else {
                        if (lastVisibleItemPositions[i] > maxPosition) {
                            lastVisibleItemPositions[i]
                        } else {
                            maxPosition
                        }
                    }
                }
                return maxPosition
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (adapter == null) return

                val layoutManager = recyclerView.layoutManager

                var firstVisibleItemPosition = 0
                var lastVisibleItemPosition = 0
                if (layoutManager is LinearLayoutManager) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                    lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions)
                }

                if (isPaginationEnabled() && pageLimit > 0) {
                    val totalItemCount: Int = adapter?.getDataCount() ?: 0
                    val itemCount: Int = getItemCount()
                    // Fires within five items of the end: with 20 loaded items, last visible
                    // position 15 gives 20 <= 20 and loads, while position 14 gives 20 <= 19 and
                    // does not.
                    if (!loading &&
                        totalItemCount <= lastVisibleItemPosition + 5
                        && itemCount < pageLimit
                    ) {
                        loadNextPage()
                    }
                }
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                //nothing
            }
        })

        // On a recreated view the existing adapter, with its data, is attached again instead of
        // being rebuilt.
        if (adapter == null) {
            adapter = createAdapter()
        }

        adapter?.let {
            it.setOnItemClickListener(this)
            recyclerView!!.adapter = it
        }

        // Subclass hook, run with the binding as receiver after the adapter is attached.
        abstractBinding.onBindingCreated()

        return abstractBinding.root
    }

    override fun onPause() {
        super.onPause()
        // onResume sets the application's current activity to the host, and this clears it again,
        // so it is null while the fragment is paused.
        WFApplication.getInstance()?.currentActivity = null
    }

    override fun onResume() {
        super.onResume()
        activity?.let { WFApplication.getInstance()?.currentActivity = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        abstractBinding.onBindingViewCreated()
    }

    /**
     * ViewModels from the default provider are built by ViewModelFactory with the application.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application)

    protected open fun getItemCount(): Int {
        return adapter?.getDataCount() ?: 0
    }

    protected fun hideEmptyView() {
        empty?.visibility = View.GONE
    }

    fun hideProgress() {
        // Posted to the main thread inside lifecycleScope, so it can be called from any thread and
        // is dropped once the lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            swipeLayout?.isRefreshing = false
            progress?.visibility = View.GONE
        }
    }

    protected fun setEmptyText(textRes: Int) {
        empty?.setText(textRes)
    }

    protected fun setEmptyText(textRes: CharSequence) {
        empty?.text = textRes
    }

    protected fun showEmptyView() {
        empty?.visibility = View.VISIBLE
    }

    fun showProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Also stops the swipe spinner so that only the progress view shows.
            swipeLayout?.isRefreshing = false
            progress?.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(position: Int, view: View) {
        val throttleMillis: Long = getThrottleMillis()
        val currentTime = System.currentTimeMillis()
        // With the default 1500 ms, a click 800 ms after the last accepted one is dropped and does
        // not reset the timer; a throttle of zero or less lets every click through.
        if (throttleMillis > 0 && abs((currentTime - this.lastClickTime)) < throttleMillis) {
            return
        }
        this.lastClickTime = currentTime

        onItemClickInternal(position, view)
    }

    /**
     * Called only while the adapter field is null.
     */
    protected abstract fun createAdapter(): ItemListAdapter<E, VH>

    protected open fun getThrottleMillis(): Long {
        return 1500
    }

    /**
     * Used as the column count of the staggered grid; 1 gives a single vertical list.
     */
    protected abstract fun getSpanCount(): Int

    /**
     * Any replacement layout must contain the empty, recyclerView, progress and swipeLayout ids.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.frg_content
    }

    protected open fun isPaginationEnabled(): Boolean {
        return true
    }

    protected open fun isRefreshEnabled(): Boolean {
        return true
    }

    protected abstract fun loadNextPage()

    open fun T.onBindingCreated() {
        // no-op
    }

    abstract fun onItemClickInternal(position: Int, view: View)

    open fun T.onBindingViewCreated() {
        // no-op
    }

    protected open fun refreshEmptyState() {
        hideProgress()
        // A missing adapter counts as empty, so the empty label shows before any data is set.
        if (adapter == null || adapter!!.getDataCount() == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    companion object {
    }
}

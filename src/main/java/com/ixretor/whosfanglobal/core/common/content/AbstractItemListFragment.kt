/*
 * Base fragment for a scrolling list with swipe-to-refresh, a progress view, an empty-state text,
 * page-by-page loading and click debouncing. onCreateView inflates layoutId through data binding,
 * binds the views with ButterKnife, sets up a staggered grid and its scroll listener, attaches the
 * adapter, then calls the onCreateView(binding) hook. The scroll listener calls the subclass's
 * loadData when the user nears the end. Subclasses must keep isLoading and totalCount current for
 * that to work. onResume and onPause register and clear the current activity on the application
 * object.
 */
package com.ixretor.whosfanglobal.core.common.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.RecyclerViewHolder
import com.ixretor.whosfanglobal.core.common.RecyclerViewItemClickListener
import com.ixretor.whosfanglobal.domain.global.WFApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * T is the binding type produced by inflating layoutId, and E and VH are the item and holder types
 * of the adapter.
 */
abstract class AbstractItemListFragment<E, VH : RecyclerViewHolder, T : ViewDataBinding> :
    Fragment(), SwipeRefreshLayout.OnRefreshListener, RecyclerViewItemClickListener {
    protected lateinit var abstractBinding: T

    @JvmField @BindView(R.id.empty) var empty: TextView? = null

    @JvmField @BindView(R.id.progress) var progress: View? = null

    @JvmField @BindView(R.id.recycler_view) var recyclerView: RecyclerView? = null

    @JvmField @BindView(R.id.swipe_layout) var swipeLayout: SwipeRefreshLayout? = null

    @JvmField protected var adapter: RecyclerViewAdapter<E, VH>? = null
    /**
     * Time in milliseconds of the last click passed on to onListItemClick, used to drop repeated
     * taps.
     */
    private var lastClicked: Long = 0

    /**
     * Subclasses set this while a page is loading; the scroll listener never calls loadData while
     * it is true.
     */
    @JvmField protected var isLoading = false

    /**
     * Total number of items available; while it is zero or less, scrolling never triggers
     * loadData.
     */
    @JvmField protected var totalCount = 0

    protected fun setEmptyViewText(resId: Int) {
        empty?.setText(resId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        abstractBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        ButterKnife.bind(this, abstractBinding.root)
        // Stays hidden until updateEmptyView decides whether the list is empty.
        empty!!.visibility = View.GONE
        swipeLayout!!.setOnRefreshListener(this)
        swipeLayout!!.setColorSchemeResources(R.color.point)
        swipeLayout!!.setEnabled(isSwipeRefreshable)

        val clm = getColumnCount()
        val layoutManager = StaggeredGridLayoutManager(clm, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the grid does not move items between spans to close gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Returns the largest position across spans, e.g. [7, 9, 8] gives 9; an empty array
            // gives 0.
            fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
                var i = 0
                var maxSize = 0
                for (value in lastVisibleItemPositions) {
                    if (i == 0) {
                        maxSize = value
                    } else if (value > maxSize) {
                        maxSize = value
                    }
                    i++
                }
                return maxSize
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (adapter == null) return
                val layoutManager = recyclerView.layoutManager
                var lastVisibleItem = 0
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.findFirstVisibleItemPosition()
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    // A staggered grid reports one last-visible position per span, so the furthest
                    // one is taken.
                    val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                    lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions!!)
                }

                // The last-visible position is worked out first, but nothing is loaded unless
                // paging is allowed and the total is known.
                if (isAppendable == false) return
                if (totalCount <= 0) return

                // Load the next page once the end of the list comes within the threshold
                val curLoadCount = if (adapter == null) 0 else adapter!!.getCount()
                val lastCount = itemCount
                // Example: with 20 items loaded and position 15 last visible, 20 <= 15 + 5 holds,
                // so the next page loads if itemCount is below totalCount; curLoadCount reads the
                // adapter, while lastCount uses the overridable itemCount.
                if (isLoading == false && curLoadCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
                    if (lastCount < totalCount) {
                        loadData()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        // The adapter is a fragment field, so it is kept when the view is rebuilt and
        // createAdapter runs only if none exists.
        if (adapter == null) {
            adapter = createAdapter()
        }
        if (adapter != null) {
            adapter!!.setOnItemClickListener(this)
            recyclerView!!.setAdapter(adapter)
        }

        // Subclass hook runs after the views, layout manager and adapter are all in place.
        onCreateView(abstractBinding)
        return abstractBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(abstractBinding)
    }

    protected open val layoutId: Int
        get() = R.layout.frg_content

    protected abstract fun getColumnCount(): Int

    protected abstract fun createAdapter(): RecyclerViewAdapter<E, VH>?

    open fun onCreateView(binding: T) {
    }

    open fun onViewCreated(binding: T) {
    }

    protected open val itemCount: Int
        get() {
            if (adapter == null) return 0
            return adapter!!.getCount()
        }

    protected open val isAppendable: Boolean
        get() = true

    protected open val isSwipeRefreshable: Boolean
        get() = true

    protected abstract fun loadData()

    /**
     * Minimum gap in milliseconds between accepted clicks; zero or less turns the check off.
     */
    protected open val clickTerm: Long
        get() = 1500

    override fun onItemClick(position: Int, view: View) {
        // Ignore clicks that arrive within clickTerm of the previous one
        val clickTerm: Long = this.clickTerm
        val currentTime = System.currentTimeMillis()
        // abs also lets a click through when the clock has moved backward by at least clickTerm.
        if (clickTerm <= 0 || abs(currentTime - lastClicked) >= clickTerm) {
            lastClicked = currentTime
            onListItemClick(position, view)
        }
    }

    abstract fun onListItemClick(position: Int, view: View)

    fun showProgress() {
        // Runs on the main thread through lifecycleScope, so callers on other threads can use it,
        // and the update is dropped once the lifecycle is destroyed; it also ends any
        // swipe-refresh spinner.
        lifecycleScope.launch(Dispatchers.Main) {
            swipeLayout?.isRefreshing = false
            progress?.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            swipeLayout?.isRefreshing = false
            progress?.visibility = View.GONE
        }
    }

    /**
     * Always hides progress first, then shows the empty text when there is no adapter or it holds
     * no items.
     */
    protected open fun updateEmptyView() {
        hideProgress()
        if (adapter == null || adapter!!.getCount() == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    protected fun showEmptyView() {
        empty?.visibility = View.VISIBLE
    }

    protected fun hideEmptyView() {
        empty?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so the application does not keep pointing at an activity that is no
        // longer in front.
        WFApplication.globalApplicationContext?.setCurrentActivity(null)
    }

    override fun onResume() {
        super.onResume()
        val activity = this.activity
        if (activity != null) {
            WFApplication.globalApplicationContext?.setCurrentActivity(activity)
        }
    }

    protected fun setEmptyViewText(message: CharSequence) {
        empty?.text = message
    }

    companion object {
        /**
         * How many positions before the end of the loaded items the next page is requested.
         */
        const val VISIBLE_THRESHOLD: Int = 5
    }
}

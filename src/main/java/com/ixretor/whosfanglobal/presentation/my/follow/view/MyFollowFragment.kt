/*
 * Shows the signed-in account's followed stars in a single-column list that can be switched into
 * an edit mode, where rows are marked for unfollowing and dragged into a new order. Each onResume
 * runs loadData, which fetches follow models off the main thread; setFollowData sorts them by
 * sortNum, turns them into Star rows and fills the adapter. Save first sends the new order if any
 * drag happened, and the view model's success result for that then starts the unfollow request.
 * That result ends in onChangeComplete, which drops the marked rows and leaves edit mode.
 * unFollowArray is shared by the click handler, row binding and completion, and the toolbar
 * buttons from initToolbar must exist before loadData or any result handler dereferences them.
 */
package com.ixretor.whosfanglobal.presentation.my.follow.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.AbstractRecyclerViewFragment
import com.ixretor.whosfanglobal.core.common.DefaultActivity
import com.ixretor.whosfanglobal.core.common.IToolbarComposer
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.eventbus.FollowChangeEvent
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.core.common.util.ViewUtils
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar
import com.ixretor.whosfanglobal.data.api.apiv4.follow.FollowModel
import com.ixretor.whosfanglobal.data.api.apiv4.queue.ApiRequestState
import com.ixretor.whosfanglobal.data.api.data.content.ImageData
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.databinding.FrgMyFollowBinding
import com.ixretor.whosfanglobal.domain.global.braze.WFAppboy
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity
import com.ixretor.whosfanglobal.presentation.my.follow.MyFollowStarViewHolder
import com.ixretor.whosfanglobal.presentation.my.follow.vm.MyFollowViewModel
import com.ixretor.whosfanglobal.presentation.star.follow.view.fragment.FollowFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class MyFollowFragment : AbstractRecyclerViewFragment<Star, MyFollowStarViewHolder, FrgMyFollowBinding>(), IToolbarComposer, WFToolbar.OnMenuItemClickListener {
    override val layoutId: Int get() = R.layout.frg_my_follow

    override val isAppendable: Boolean get() = false
    override val isSwipeRefreshable: Boolean get() = false
    override val clickTerm: Long get() = 0
    override val columnCount: Int get() = 1
    /**
     * Left empty, so the RefreshEvent subscriber below has no effect; the list is reloaded through
     * loadData on every onResume instead.
     */
    override fun onRefresh() {}

    /**
     * Fragment-side copy of the edit state; onListItemClick uses it to choose between toggling an
     * unfollow mark and opening the star's community screen.
     */
    private var isEditMode = false
    /**
     * abSave and abEdit are created in initToolbar and later dereferenced with !!, so every
     * handler that touches them assumes the toolbar has already been composed.
     */
    private var abSave: View? = null
    private var abEdit: View? = null
    /**
     * Created in onViewCreated only when the account has user details; updateFollowings,
     * onChangeComplete and the edit menu item use it with !!.
     */
    private var touchCallback: MyItemTouchCallback? = null
    /**
     * Stars marked for unfollowing, keyed by star id; row binding reads it to show the selected
     * state, and onChangeComplete empties it after applying it.
     */
    private val unFollowArray: SparseArrayCompat<Star> = SparseArrayCompat()

    val viewModel: MyFollowViewModel by viewModels()

    override fun createAdapter(): RecyclerViewAdapter<Star, MyFollowStarViewHolder> {
        return MyFollowListAdapter(this).apply {
            this.setEditMode(false)
        }
    }

    private fun collectFlows() {
        // repeatOnLifecycle cancels these collectors when the view drops below STARTED and
        // relaunches them when it starts again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // A true value opens the follow screen; false is ignored.
                    viewModel.onFollowClick.collect {
                        if (it) {
                            onFollowMoreClick()
                        }
                    }
                }
                launch {
                    viewModel.unFollowRequestState.collect {
                        when (it) {
                            is ApiRequestState.Success -> {
                                if (it.data == true) {
                                    // The unfollow result triggers completion only when the server
                                    // reports success with data true. Any other outcome hides the
                                    // progress indicator and re-enables the buttons.
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        onChangeComplete()
                                    }
                                } else {
                                    onChangeFailed()
                                }
                            }
                            is ApiRequestState.Failed -> onChangeFailed()
                            is ApiRequestState.Wait -> {}
                            is ApiRequestState.BannedUser -> onChangeFailed()
                        }
                    }
                }
                launch {
                    // A successful order save goes on to the unfollow step through onOrderChanged,
                    // so unfollowing only starts once the new order is stored; a failure stops the
                    // sequence there.
                    viewModel.changeFollowingOrder.collect {
                        when (it) {
                            is ApiRequestState.Success -> {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    onOrderChanged()
                                }
                            }
                            is ApiRequestState.Failed -> onChangeFailed()
                            is ApiRequestState.Wait -> {}
                            is ApiRequestState.BannedUser -> onChangeFailed()
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-enables the buttons and hides progress, but keeps edit mode, the dragged order and
     * unFollowArray, so the user can press Save again.
     */
    private fun onChangeFailed() {
        if (!isAdded) return
        abSave!!.isEnabled = true
        abEdit!!.isEnabled = true
        hideProgress()
    }

    /**
     * Only the follow-more button is re-enabled here; Edit and Save stay disabled from loadData.
     */
    private fun loadDataOnError() {
        this.updateEmptyView();
        abstractBinding!!.btnFollowMore.isEnabled = true
    }

    /**
     * Declared inner so that binding can read the fragment's unFollowArray.
     */
    inner class MyFollowListAdapter : RecyclerViewAdapter<Star, MyFollowStarViewHolder> {
        private var glide: RequestManager? = null
        private var topPadding = 0
        private var profileSize = 0
        private var borderWidth = 0
        private var isEditMode = false

        /**
         * Pixel sizes are worked out once: 15dp for row padding and 1dp for the logo border.
         */
        constructor(fragment: Fragment) {
            glide = Glide.with(fragment)
            val res = fragment.resources
            topPadding = ResourceUtils.dpToPx(res, 15f)
            profileSize = res.getDimensionPixelSize(R.dimen.wf_my_follow_profile_size)
            borderWidth = ResourceUtils.dpToPx(res, 1f)
        }

        /**
         * Moves one item by swapping neighbours, so the items in between shift by one. Example:
         * from 1 to 3 swaps (1,2) then (2,3), and the old items 2 and 3 end up at 1 and 2; from 3
         * to 1 swaps (3,2) then (2,1). Equal indices swap nothing.
         */
        fun onItemMove(fromIndex: Int, toIndex: Int) {
            if (fromIndex < toIndex) {
                for (i in fromIndex until toIndex) {
                    Collections.swap(this.items, i, i + 1)
                }
            } else if (toIndex + 1 <= fromIndex) {
                for (i in fromIndex downTo toIndex + 1) {
                    Collections.swap(this.items, i, i - 1)
                }
            }
            // Only animates the move; order numbers and the first-row image stay stale until the
            // full rebind at the end of the drag.
            notifyItemMoved(fromIndex, toIndex)
        }

        /**
         * Rebinds every row, because padding, handle, badge and unfollow button all depend on this
         * flag.
         */
        fun setEditMode(isEditMode: Boolean) {
            this.isEditMode = isEditMode
            notifyDataSetChanged()
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MyFollowStarViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(R.layout.i_my_follow_star, parent, false)
            return MyFollowStarViewHolder(v)
        }

        /**
         * The order label and first-row image are derived from the adapter position, so row 0
         * shows imgFirst with label 1. Edit mode removes the top padding and shows the handle and
         * unfollow button.
         */
        override fun onBindItemViewHolder(holder: MyFollowStarViewHolder, Rposition: Int) {
            val position = Rposition
            val item = getItem(position) ?: return
            val isSelected = unFollowArray.containsKey(item.id!!)
            holder.pnlBody.setPadding(0, if (isEditMode) 0 else topPadding, 0, topPadding)
            holder.selected.visibility = if (isEditMode && isSelected) View.VISIBLE else View.GONE
            holder.handle.visibility = if (isEditMode) View.VISIBLE else View.GONE
            holder.imgFirst.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
            holder.txtOrder.text = "${position + 1}"
            holder.txtName.text = item.name
            if (item.profile != null && !StringUtils.isEmpty(item.profile!!.imageUrl)) {
                // A missing or zero drawLogoBorder draws no border; any other value uses the 1dp
                // width.
                if (item.profile!!.drawLogoBorder == null || item.profile!!.drawLogoBorder!!.toInt() == 0) holder.imgLogo.borderWidth = 0f
                else holder.imgLogo.borderWidth = borderWidth.toFloat()
                ViewUtils.setImage(glide!!, holder.imgLogo, profileSize, profileSize, item.profile, 0)
            } else {
                // Without a profile image the view is cleared, so a recycled row does not keep the
                // previous star's logo, and the border is still drawn.
                holder.imgLogo.borderWidth = borderWidth.toFloat()
                holder.imgLogo.setImageBitmap(null)
            }
            holder.btnFavorite.isSelected = item.isFavorite
            holder.btnUnfollow.isSelected = isSelected
            holder.btnUnfollow.visibility = if (isEditMode) View.VISIBLE else View.GONE
        }
    }

    class MyItemTouchHelper(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback)

    /**
     * Allows vertical drags only, started by long press and only while in edit mode; swiping is
     * switched off.
     */
    class MyItemTouchCallback(private val adapter: MyFollowListAdapter?) : ItemTouchHelper.Callback() {
        private var isEditMode = false
        /**
         * Stays true after any move, even if the row is dropped back where it started, until
         * setEditMode resets it; Save reads it to decide whether to send the order.
         */
        var isOrderChanged = false
            private set
        /**
         * Per-gesture flag, so one full rebind runs when the drag ends instead of one for every
         * step.
         */
        private var orderChanging = false

        /**
         * Returns true so the helper keeps the view moved; with a null adapter only the gesture
         * flag is set.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            if (adapter != null) {
                val fromIndex = viewHolder.adapterPosition
                val toIndex = target.adapterPosition
                adapter.onItemMove(fromIndex, toIndex)
                isOrderChanged = true
            }
            orderChanging = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun isLongPressDragEnabled(): Boolean {
            return isEditMode
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // When the drag ends, the full rebind refreshes the order numbers and the first-row
            // marker that notifyItemMoved left stale.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (orderChanging) {
                    adapter!!.notifyDataSetChanged()
                    orderChanging = false
                }
            }
        }

        /**
         * Resets isOrderChanged on entering and on leaving edit mode; it throws if the callback
         * was built without an adapter.
         */
        fun setEditMode(isEditMode: Boolean) {
            this.isEditMode = isEditMode
            adapter!!.setEditMode(isEditMode)
            isOrderChanged = false
        }
    }

    /**
     * Re-enables the controls that loadData disabled before the null check, so a null result still
     * leaves the screen usable.
     */
    internal fun setFollowData(data: List<FollowModel>?) {
        if (!isAdded) return
        abstractBinding!!.btnFollowMore.isEnabled = true
        abEdit!!.isEnabled = true
        abSave!!.isEnabled = true

        if (data == null) {
            updateEmptyView()
            return
        }

        // Sorts the given list in place by ascending sortNum; a null sortNum throws.
        Collections.sort(data) { o1: FollowModel, o2: FollowModel -> o1.sortNum!!.compareTo(o2.sortNum!!) }

        // Each model becomes a Star whose brand and profile point to the same ImageData. Rows are
        // appended without clearing, which relies on loadData having cleared the adapter first.
        val list = ArrayList<Star>()
        for (model: FollowModel in data) {
            val star = Star()
            val imageData = ImageData()
            imageData.imageUrl = model.logoImage
            imageData.drawLogoBorder = model.logoBorder
            imageData.height = model.logoHeight
            imageData.width = model.logoWidth
            star.brand = imageData
            star.profile = imageData
            star.name = model.name
            star.id = model.starNum!!

            list.add(star)
            adapter?.add(star)
        }
        // Replaces the account manager's cached following list with the rows just built.
        V4AccountManager.resetFollowingStars(list)
        adapter?.notifyDataSetChanged()
        updateEmptyView()
    }

    /**
     * Shows an alert with the given message and a confirm button, tagged TAG_DLG_ALERT in the
     * child fragment manager.
     */
    private fun showAlertDialog(msg: Int) {
        val dialog = AlertDialogBuilder()
                .setContentsResId(msg)
                .setPositiveButton(R.string.confirm)
                .setNegativeButton(0)
                .build()
        dialog!!.show(childFragmentManager, TAG_DLG_ALERT)
    }

    private fun updateFollowings() {
        // Saving the order comes first when rows were dragged; otherwise Save goes straight to
        // unfollowing.
        if (touchCallback!!.isOrderChanged) updateFollowingsOrder() else updateUnFollowings()
    }

    private fun updateFollowingsOrder() {
        showProgress()

        // One map per row with a 1-based sortNum taken from the current position. Example: rows
        // [A, B] give {sortNum 1, starNum A.id} and {sortNum 2, starNum B.id}.
        val orders: MutableList<Map<String, Int?>> = ArrayList()
        val itemCount = adapter!!.count

        var item: Star?
        for (i in 0 until itemCount) {
            val order: MutableMap<String, Int?> = HashMap()
            item = adapter!!.getItem(i) as Star?
            order["sortNum"] = i + 1
            order["starNum"] = item!!.id
            orders.add(order)
            if (i == 0) {
                item.id
            } else {
                item.id
            }
        }
        // Both buttons stay disabled while the request runs; onChangeComplete or onChangeFailed
        // enable them again.
        abSave!!.isEnabled = false
        abEdit!!.isEnabled = false
        viewModel.changeOrder(orders)
    }

    /**
     * Success path of the order request; it continues the save with the unfollow step.
     */
    fun onOrderChanged() {
        if (!isAdded) return
        updateUnFollowings()
    }

    private fun updateUnFollowings() {
        val userManager = V4AccountManager
        val user = userManager.account

        // Without user details there is nothing to send, so the save finishes locally at once.
        if (user?.getUserDetail() == null) {
            onChangeComplete()
            return
        }

        if (unFollowArray.size() > 0) {
            val ids = ArrayList<String>()
            // The star ids are sent as strings, in the key order of the sparse array.
            for (i in 0 until unFollowArray.size()) ids.add(unFollowArray.keyAt(i).toString())
            viewModel.unfollow(ids)
        } else {
            onChangeComplete()
        }
    }

    /**
     * Drops each marked row from the adapter and marks that star as not followed in the account
     * manager. The follow-state update is only made when something was removed, but
     * FollowChangeEvent is always posted; then edit mode and toolbar state are restored.
     */
    internal fun onChangeComplete() {
        if (!isAdded) return
        if (unFollowArray.size() > 0) {
            for (i in 0 until unFollowArray.size()) {
                val k = unFollowArray.keyAt(i)
                val star = unFollowArray[k]
                adapter?.remove(star)
                V4AccountManager.setFollowingState(star!!, false)
            }
            WFAppboy.getInstance()?.updateFollowingStars()
        }
        EventBus.getDefault().post(FollowChangeEvent())
        // Cleared only after the loop above, because the loop reads the marked stars from this
        // array.
        unFollowArray.clear()

        abSave!!.isEnabled = true
        abEdit!!.isEnabled = true

        adapter?.notifyDataSetChanged()
        isEditMode = false
        abstractBinding!!.btnFollowMore.visibility = View.VISIBLE
        abstractBinding!!.btnFollowMore.isEnabled = true
        abEdit!!.visibility = View.VISIBLE
        abSave!!.visibility = View.GONE
        touchCallback!!.setEditMode(false)
        hideProgress()
    }

    internal fun onFollowMoreClick() {
        // Passes the cached following list to the follow screen under the key my_follow_list.
        val stars = V4AccountManager.followingStars
        val args = Bundle()
        args.putParcelableArrayList("my_follow_list", stars)
        startActivity(DefaultActivity.create(context, FollowFragment::class.java, "FollowFragment", args))
    }

    /**
     * Save starts hidden and only appears once Edit is pressed.
     */
    override fun initToolbar(toolbar: WFToolbar) {
        toolbar.setTitle(R.string.title_my_following_stars)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowBackEnabled(true)

        toolbar.setOnMenuItemClickListener(this)
        abSave = toolbar.addTextActionButton(R.string.save, R.id.ab_save)
        abEdit = toolbar.addTextActionButton(R.string.edit, R.id.ab_edit)
        abSave?.visibility = View.GONE
    }

    override fun onMenuItemClick(menuId: Int) {
        when (menuId) {
            R.id.ab_back -> CommonUtils.finishActivity(this)
            R.id.ab_save -> updateFollowings()
            // Entering edit mode hides follow-more and turns on long-press dragging through the
            // touch callback.
            R.id.ab_edit -> {
                isEditMode = true
                abstractBinding!!.btnFollowMore.visibility = View.GONE
                abstractBinding!!.btnFollowMore.isEnabled = false
                abEdit!!.visibility = View.GONE
                abSave!!.visibility = View.VISIBLE
                touchCallback!!.setEditMode(true)
            }
        }
    }

    /**
     * Clears the list and disables the controls, fetches on the IO dispatcher, then switches back
     * to Main for all view updates.
     */
    override fun loadData() {
        abstractBinding!!.btnFollowMore.isEnabled = false
        abEdit!!.isEnabled = false
        abSave!!.isEnabled = false

        adapter?.clear()
        adapter?.notifyDataSetChanged()
        showProgress()

        lifecycleScope.launch(Dispatchers.IO) {
            val data = V4AccountManager.getFollowStars()
            if (data == null) {
                withContext(Dispatchers.Main) {
                    loadDataOnError()
                }
            } else {
                withContext(Dispatchers.Main) {
                    setFollowData(data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the subscription covers the
        // whole fragment lifetime rather than the view's.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        val user = V4AccountManager.account
        // A session without user details closes the screen; otherwise the list reloads every time
        // the fragment resumes, for example after returning from the follow screen.
        if (user?.getUserDetail() == null) {
            CommonUtils.finishActivity(this)
            return
        }
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: RefreshEvent?) {
        onRefresh()
    }

    /**
     * In edit mode a tap toggles the unfollow mark; otherwise it opens the star's community
     * screen.
     */
    override fun onListItemClick(position: Int, itemView: View) {
        val item = adapter?.getItem(position)!!
        if (isEditMode) {
            if (unFollowArray.containsKey(item.id!!)) {
                unFollowArray.remove(item.id!!)
            } else {
                val userManager = V4AccountManager
                // Prevents marking the last remaining follow. Example: a following count of 3 with
                // 2 already marked gives realCount 1, so the alert is shown and nothing is marked.
                val realCount = userManager.followingStarsCount - unFollowArray.size()
                if (realCount <= 1) {
                    showAlertDialog(R.string.can_not_unfollow)
                    return
                }
                unFollowArray.put(item.id!!, item)
            }
            adapter?.notifyItemChanged(position)
        } else {
            startActivity(CommunityActivity.Companion.createIntent(context, item))
        }
    }

    /**
     * Binds the view model for the layout first. Without an account or user details it returns
     * before the touch helper and collectors are set up, and onResume then finishes the activity.
     */
    override fun FrgMyFollowBinding.onViewCreated() {
        abstractBinding!!.viewModel = this@MyFollowFragment.viewModel
        abstractBinding!!.lifecycleOwner = viewLifecycleOwner
        val userManager = V4AccountManager
        val user = userManager.account
        if (user == null || user.getUserDetail() == null) {
            return
        }

        isEditMode = false
        // The cast assumes createAdapter supplied a MyFollowListAdapter; attaching the helper is
        // what enables long-press dragging on the list.
        touchCallback = MyItemTouchCallback(adapter as MyFollowListAdapter)
        touchCallback!!.setEditMode(false)
        val touchHelper = MyItemTouchHelper(touchCallback!!)
        touchHelper.attachToRecyclerView(this@MyFollowFragment.recyclerView)
        collectFlows()
    }

    companion object {
        const val TAG = "MyFollowFragment"
        private const val TAG_DLG_ALERT = "dlg_alert"
    }
}

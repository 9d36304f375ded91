/*
 * Shows the signed-in user's followed stars as a one-column list and lets them reorder the stars
 * by long-press drag and mark stars to unfollow. Each resume reloads the list: loadNextPage
 * fetches on the IO dispatcher, and applyFollowList sorts the result, converts it to Star objects
 * and fills both the adapter and the account manager. A save runs as a chain. saveFollowOrder
 * sends the new order, its collector then calls requestUnfollow, and the unfollow result ends in
 * applyUnfollow, which leaves edit mode. The fragment and its inner adapter share selectedStars,
 * and DragCallback switches the adapter's selection mode on and off.
 */
package com.ixretor.whosfanglobal.my.follow.view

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
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowModel
import com.ixretor.whosfanglobal.api.data.content.ImageData
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DisplayUtil
import com.ixretor.whosfanglobal.common.util.ImageLoader
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.my.follow.MyFollowStarViewHolder
import com.ixretor.whosfanglobal.my.follow.vm.MyFollowViewModel
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.FrgMyFollowBinding
import dialog.AlertDialogBuilder
import event.FollowChangedEvent
import event.LoginEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import result.ApiResult
import push.PushSettings
import java.util.Collections

@AndroidEntryPoint
class MyFollowFragment :
    Hilt_MyFollowFragment<Star, MyFollowStarViewHolder, FrgMyFollowBinding>(),
    ScreenBinder, WFToolbar.OnMenuItemClickListener {
    val viewModel: MyFollowViewModel by viewModels()
    /**
     * Set to V4AccountManager in onResume and onBindingCreated; item clicks and applyFollowList
     * dereference it with !!, so they rely on one of those having run first.
     */
    private var accountManager: V4AccountManager? = null
    /**
     * Created only in onBindingCreated when a user detail exists; onMenuItemClick and
     * applyUnfollow use it with !!.
     */
    private var dragCallback: DragCallback? = null
    /**
     * True from the edit tap until applyUnfollow runs; while true, item taps toggle selection
     * instead of opening the star's community screen.
     */
    private var editMode = false

    // 삭제된 팔로우 스타 리스트
    private val selectedStars = SparseArrayCompat<Star>()

    /**
     * Both are created in bindToolbar; the save button is registered under R.id.ab_close, which
     * onMenuItemClick routes to onSaveClicked.
     */
    private var editButton: View? = null
    private var saveButton: View? = null
    /**
     * The adapter starts outside selection mode; DragCallback.setDragMode switches it later.
     */
    override fun createAdapter(): ItemListAdapter<Star, MyFollowStarViewHolder> {
        val adapter = MyFollowListAdapter(this)
        adapter.setSelectionMode(false)
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_my_follow
    }

    override fun getThrottleMillis(): Long {
        return 0
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun isRefreshEnabled() = false

    override fun isPaginationEnabled() = false

    override fun onRefresh() {
    }

    /**
     * Runs on every resume: disables the action, edit and save buttons and empties the list first,
     * so no edit can start against a half-loaded list.
     */
    override fun loadNextPage() {
        abstractBinding.actionButton.isEnabled = false
        editButton!!.isEnabled = false
        saveButton!!.isEnabled = false
        adapter?.clear()
        adapter?.notifyDataSetChanged()
        showProgress()
        // The fetch runs on IO and switches to Main for UI work; a null result is treated as a
        // load failure.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = V4AccountManager.getFollowStars()
            if (result == null) {
                withContext(Dispatchers.Main) {
                    onLoadFailed()
                }
            } else {
                withContext(Dispatchers.Main) {
                    applyFollowList(result)
                }
            }
        }
    }

    /**
     * In edit mode a tap marks or unmarks a star for unfollowing; otherwise it opens that star's
     * community screen.
     */
    override fun onItemClickInternal(position: Int, view: View) {
        val star = adapter?.getItem(position)!!
        if (editMode) {
            if (selectedStars.containsKey(star.id)) {
                selectedStars.remove(star.id)
            } else {
                // at least one followed star has to remain
                if (accountManager!!.starCount - selectedStars.size() <= 1) {
                    showAlert(R.string.msg_follow_required)
                    return
                }
                selectedStars.put(star.id, star)
            }
            // Only this row is rebound so its selected mark and unfollow button reflect the new
            // state.
            adapter?.notifyItemChanged(position)
        } else {
            // 스타컴 화면으로 이동
            val intent = CommunityActivity.newIntentForStar(context, star)
            startActivity(intent)
        }
    }

    /**
     * The save button is hidden here; entering edit mode swaps it with the edit button.
     */
    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar!!.setTitle(R.string.following_star)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowBackEnabled(true)
        toolbar.setOnMenuItemClickListener(this)
        saveButton = toolbar.addTextMenuButton(R.string.save, R.id.ab_close)
        editButton = toolbar.addTextMenuButton(R.string.edit, R.id.ab_edit)
        saveButton?.visibility = View.GONE
    }

    /**
     * Only a Success carrying true applies the unfollow; an Error shows the failure alert, and any
     * other result is ignored.
     */
    private val unFollowStateCollector = FlowCollector<ApiResult<Boolean>> {
        when (it) {
            is ApiResult.Success -> {
                if (it.data == true) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        applyUnfollow()
                    }
                }
            }
            is ApiResult.Error -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    onSaveFailed()
                }
            }
            else -> {
            }
        }
    }

    /**
     * A successful order change goes on to the unfollow step, so one save sends the reorder before
     * the unfollow request.
     */
    private val changeFollowOrderStateCollector: FlowCollector<ApiResult<Boolean>> =
        FlowCollector {
            when (it) {
                is ApiResult.Success -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        requestUnfollowIfAdded()
                    }
                }
                is ApiResult.Error -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        onSaveFailed()
                    }
                }
                else -> {
                }
            }
        }

    /**
     * The three collectors restart each time the view reaches STARTED and are cancelled below it;
     * a true follow state opens the full follow list screen.
     */
    private fun collectFlows(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getFollowState().collect {
                        if (it) {
                            openFollowList()
                        }
                    }
                }
                launch {
                    viewModel.getUnfollowResults().collect(unFollowStateCollector)
                }
                launch {
                    viewModel.getChangeOrderResults().collect(changeFollowOrderStateCollector)
                }
            }
        }
    }

    /**
     * Edit and save stay disabled after a failed load; only the action button is re-enabled.
     */
    private fun onLoadFailed() {
        refreshEmptyState()
        abstractBinding.actionButton.isEnabled = true
    }

    /**
     * Results can arrive after the fragment is detached, hence the isAdded guard; edit mode stays
     * on so the user can retry the save.
     */
    private fun onSaveFailed() {
        if (!isAdded) {
            return
        }
        saveButton!!.isEnabled = true
        editButton!!.isEnabled = true
        hideProgress()
        showAlert(R.string.msg_failed)
    }

    /**
     * Every save path ends here, even with nothing selected, so this is also what leaves edit mode
     * and restores the toolbar and action button.
     */
    private fun applyUnfollow() {
        if (!isAdded) {
            return
        }
        if (selectedStars.size() > 0) {
            val size = selectedStars.size()
            for (i in 0 until size) {
                // SparseArrayCompat is walked by index; keyAt gives the star id used to look up
                // the stored Star.
                val id = selectedStars.keyAt(i)
                val star = selectedStars[id]
                adapter?.remove(star)
                accountManager?.setStarFollowed(star!!, false)
            }
            // Push settings are notified only when at least one star was removed.
            val account = PushSettings.getInstance()
            account?.onFollowStarsChanged()
        }
        // The event is posted even when only the order changed.
        EventBus.getDefault().post(FollowChangedEvent())
        selectedStars.clear()
        saveButton!!.isEnabled = true
        editButton!!.isEnabled = true
        adapter?.notifyDataSetChanged()
        editMode = false
        abstractBinding.actionButton.visibility = View.VISIBLE
        abstractBinding.actionButton.isEnabled = true
        editButton!!.visibility = View.VISIBLE
        saveButton!!.visibility = View.GONE
        dragCallback!!.setDragMode(false)
        hideProgress()
    }

    /**
     * Passes the account manager's cached star list to FollowFragment under the "my_follow_list"
     * key.
     */
    private fun openFollowList() {
        val followList: ArrayList<Star>? = V4AccountManager.starList
        val args = Bundle()
        args.putParcelableArrayList("my_follow_list", followList)
        val intent = DefaultActivity.newIntentWithArgs(
            requireContext(), FollowFragment::class.java, "FollowFragment", args
        )
        startActivity(intent)
    }

    private fun requestUnfollowIfAdded() {
        if (!isAdded) {
            return
        }
        requestUnfollow()
    }

    /**
     * The adapter is not cleared here and relies on loadNextPage having cleared it; the !! on
     * sortNum and starNum throws if the server omits either.
     */
    private fun applyFollowList(followList: List<FollowModel>?) {
        if (!isAdded) {
            return
        }
        abstractBinding.actionButton.isEnabled = true
        editButton!!.isEnabled = true
        saveButton!!.isEnabled = true
        if (followList != null) {
            // Ascending by sort number: models with sortNum 2, 1, 3 are listed in the order 1, 2,
            // 3.
            Collections.sort(followList) { o, o2 ->
                o.getSortNum()!!.compareTo(o2.getSortNum()!!)
            }
            val lst = ArrayList<Star>()
            for (model in followList) {
                val star = Star()
                val profileData = ImageData()
                profileData.imageUrl = model.getLogoImage()
                profileData.drawLogoBorder = model.getLogoBorder()
                profileData.height = model.getLogoHeight()
                profileData.width = model.getLogoWidth()
                star.brand = profileData
                // brand and profile share the same ImageData instance.
                star.profile = profileData
                star.name = model.getName()
                val starNum = model.getStarNum()!!
                star.id = starNum
                lst.add(star)
                adapter?.add(star)
            }
            // Keeps the account manager's star list and starCount in line with what is displayed,
            // which the minimum-one check in onItemClickInternal depends on.
            accountManager!!.setStars(lst)
            adapter?.notifyDataSetChanged()
        }

        refreshEmptyState()
    }

    private fun showAlert(resId: Int) {
        AlertDialogBuilder()
            .setMessage(resId)
            .setPositiveButton(R.string.ok)
            .setRequestCode(0)
            .build()
            .show(childFragmentManager, "dlg_alert")
    }

    /**
     * The order is saved only if a drag actually moved an item; otherwise the save goes straight
     * to the unfollow step.
     */
    private fun onSaveClicked() {
        if (dragCallback!!.isOrderChanged) {
            saveFollowOrder()
        } else {
            requestUnfollow()
        }
    }

    /**
     * Builds a 1-based sortNum from the current adapter order; with three rows the server receives
     * sortNum 1, 2 and 3, each paired with that row's starNum.
     */
    private fun saveFollowOrder() {
        showProgress()
        val order = ArrayList<Map<String, Int>>()
        for (i in 0 until adapter?.getDataCount()!!) {
            val item: MutableMap<String, Int> = HashMap()
            val star = adapter?.getItem(i)!!
            item["sortNum"] = i+1
            item["starNum"] = star.id
            order.add(item)
            if (i == 0) {
                star.id
            } else {
                star.id
            }
        }
        // Both buttons stay disabled until a collector reports success or failure.
        saveButton!!.isEnabled = false
        editButton!!.isEnabled = false
        viewModel.changeOrder(order)
    }

    /**
     * Without a user detail no request is sent and the result is applied locally; with no stars
     * marked, applyUnfollow only exits edit mode.
     */
    private fun requestUnfollow() {
        val userDetail = V4AccountManager.accountDto?.userDetail
        if (userDetail == null) {
            applyUnfollow()
            return
        }
        if (selectedStars.size() > 0) {
            val idList = ArrayList<String>()
            val size = selectedStars.size()
            for (i in 0 until size) {
                val id = selectedStars.keyAt(i)
                // Ids are sent to the view model as decimal strings.
                idList.add(id.toString())
            }
            viewModel.unfollow(idList)
        } else {
            applyUnfollow()
        }
    }

    /**
     * Registration is tied to the fragment instance rather than its view, and is paired with the
     * unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(e: LoginEvent?) {
        onRefresh()
    }

    /**
     * A signed-out user is sent out of the screen; otherwise the list reloads on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (V4AccountManager.accountDto?.userDetail == null) {
            CommonUtils.finishFragmentActivity(this)
            return
        }
        accountManager = V4AccountManager
        loadNextPage()
    }

    /**
     * The drag helper and the flow collectors are set up only for a signed-in user; in the other
     * case onResume finishes the activity.
     */
    override fun FrgMyFollowBinding.onBindingCreated() {
        viewModel = this@MyFollowFragment.viewModel
        lifecycleOwner = viewLifecycleOwner
        if (V4AccountManager.accountDto?.userDetail != null) {
            editMode = false
            accountManager = V4AccountManager
            // This cast matches the adapter type returned by createAdapter.
            dragCallback = DragCallback(adapter as MyFollowListAdapter)
            dragCallback!!.setDragMode(false)
            DragItemTouchHelper(dragCallback!!).attachToRecyclerView(this@MyFollowFragment.recyclerView)
            collectFlows()
        }
    }

    override fun onMenuItemClick(id: Int) {
        when (id) {
            R.id.ab_back -> CommonUtils.finishFragmentActivity(this)
            R.id.ab_close -> onSaveClicked()
            // Entering edit mode hides the action button and swaps edit for save;
            // setDragMode(true) enables long-press dragging and redraws the rows with handles and
            // unfollow buttons.
            R.id.ab_edit -> {
                editMode = true
                abstractBinding.actionButton.visibility = View.GONE
                abstractBinding.actionButton.isEnabled = false
                editButton!!.visibility = View.GONE
                saveButton!!.visibility = View.VISIBLE
                dragCallback!!.setDragMode(true)
            }
        }
    }

    class DragItemTouchHelper(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback)

    /**
     * This is an inner class so that binding can read the fragment's selectedStars.
     */
    inner class MyFollowListAdapter(fragment: Fragment) :
        ItemListAdapter<Star, MyFollowStarViewHolder>() {
        private val requestManager: RequestManager = Glide.with(fragment)
        private val padding: Int
        private val profileSize: Int
        private var selectionMode = false
        private val borderWidth: Int

        /**
         * The padding (15dp) and border width (1dp) are converted to pixels once per adapter.
         */
        init {
            val res = fragment.resources
            padding = DisplayUtil.dpToPx(res, 15)
            profileSize = res.getDimensionPixelSize(R.dimen.my_follow_profile_size)
            borderWidth = DisplayUtil.dpToPx(res, 1)
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MyFollowStarViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_follow, parent, false)
            return MyFollowStarViewHolder(view)
        }

        /**
         * In selection mode the top padding is dropped and the handle and unfollow button appear;
         * INVISIBLE on the first-place icon keeps its space in the layout for the other rows.
         */
        override fun onBindItemViewHolder(holder: MyFollowStarViewHolder, position: Int) {
            val star = getItem(position) ?: return
            val selected = selectedStars.containsKey(star.id)
            holder.pnlBody.setPadding(0, if (selectionMode) 0 else padding, 0, padding)
            holder.selected.visibility = if (selectionMode) if (selected) View.VISIBLE else View.GONE else View.GONE
            holder.handle.visibility = if (selectionMode) View.VISIBLE else View.GONE
            holder.imgFirst.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
            // The order number follows the row position, so it goes stale after a drag until
            // DragCallback triggers a full refresh.
            holder.txtOrder.text = (position + 1).toString()
            holder.txtName.text = star.name
            val image = star.profile
            if (image != null) {
                if (!StringUtils.isEmpty(image.imageUrl)) {
                    // A nonzero drawLogoBorder gives a 1dp border, and 0 or null gives none; a
                    // missing image or URL gets a border around an empty bitmap.
                    if (image.drawLogoBorder != null) {
                        val border = image.drawLogoBorder
                        if (border == null || border != 0) {
                            holder.imgLogo.borderWidth = borderWidth.toFloat()
                        } else {
                            holder.imgLogo.borderWidth = 0f
                        }
                    } else {
                        holder.imgLogo.borderWidth = 0f
                    }
                    ImageLoader.loadImage(
                        requestManager,
                        holder.imgLogo,
                        profileSize,
                        profileSize,
                        star.profile,
                        0
                    )
                } else {
                    holder.imgLogo.borderWidth = borderWidth.toFloat()
                    holder.imgLogo.setImageBitmap(null)
                }
            } else {
                holder.imgLogo.borderWidth = borderWidth.toFloat()
                holder.imgLogo.setImageBitmap(null)
            }
            holder.btnFavorite.isSelected = star.isFavorite
            holder.btnUnfollow.isSelected = selected
            holder.btnUnfollow.visibility = if (selectionMode) View.VISIBLE else View.GONE
        }

        /**
         * Swapping adjacent pairs shifts everything in between: moving from 1 to 3 swaps (1,2) and
         * then (2,3), so the item lands at 3 and the old items 2 and 3 move up to 1 and 2.
         */
        fun moveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }

        /**
         * Rebinds every row, because padding and control visibility depend on the mode.
         */
        fun setSelectionMode(selectionMode: Boolean) {
            this.selectionMode = selectionMode
            notifyDataSetChanged()
        }
    }

    class DragCallback(private val adapter: MyFollowListAdapter?) :
        ItemTouchHelper.Callback() {
        private var longPressDragEnabled = false
        private var needsNotify = false
        var isOrderChanged = false
            private set

        /**
         * Resetting isOrderChanged means each edit session starts unchanged, and leaving edit mode
         * after a save clears it.
         */
        fun setDragMode(dragMode: Boolean) {
            longPressDragEnabled = dragMode
            adapter!!.setSelectionMode(dragMode)
            isOrderChanged = false
        }

        /**
         * Items can be dragged vertically only; swipe flags are 0 and swiping is also disabled
         * below.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        }

        override fun isLongPressDragEnabled(): Boolean {
            return longPressDragEnabled
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * This is called for each row the dragged item passes; only notifyItemMoved is issued, so
         * needsNotify defers the order-number refresh until the drop.
         */
        override fun onMove(
            rv: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if (adapter != null) {
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition
                adapter.moveItem(fromPosition, toPosition)
                isOrderChanged = true
            }
            needsNotify = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * Once the touch helper returns to idle after a move, the whole list is rebound so the
         * order numbers and the first-place icon match the new positions.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // refresh order numbers once the drag has ended
                if (needsNotify) {
                    adapter!!.notifyDataSetChanged()
                    needsNotify = false
                }
            }
        }
    }

    companion object
}

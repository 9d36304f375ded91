/*
 * Shows a single-column, paged list of content items, either for a star's community page or for a
 * keyword search, depending on the "parent_type" argument. onCreate reads the arguments and
 * subscribes to EventBus, onBindingCreated adds the header for that type, and onBindingViewCreated
 * requests the first page when a star or keyword is present. loadNextPage sends a LikeService call
 * whose callback feeds appendItems, which advances the shared offset and page limit. Sorting, a
 * new star and login events all go through onRefresh, which resets that state, clears the adapter
 * and reloads; opening an item requires an account with user details.
 */
package com.ixretor.whosfanglobal.community.view

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.api.data.content.ContentList
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.api.lambda.NetworkError
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.content.AbstractItemListFragment
import com.ixretor.whosfanglobal.common.detail.DetailActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.LoginActivity
import network.DataCallback
import network.LikeService
import network.ServiceLocator
import response.ApiResult
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import content.StarProvider
import event.LoginEvent
import databinding.FrgContentBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

class ContentFragment : AbstractItemListFragment<ContentItem?, ContentViewHolder, FrgContentBinding>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, AlertDialogFragment.AlertDialogListener, StarProvider {
    /**
     * Handles every page response by passing items, or null on any failure, to appendItems, so the
     * progress view hides and the empty state is recomputed. onError clears loading before its
     * isAdded check, while onSuccess clears it only after that check.
     */
    private val callback: DataCallback<ApiResult<ContentList?>> = object : DataCallback<ApiResult<ContentList?>>() {
        override fun onError(e: Throwable?) {
            loading = false
            if (!isAdded) return
            appendItems(null)
            // A NetworkError or a lost connection opens the error screen; other failures end the
            // page with no new items.
            if (e is NetworkError || !NetworkUtils.isConnected(context)) {
                CommonUtils.startErrorActivity(activity, 2)
            } else {
                appendItems(null)
            }
        }

        override fun onSuccess(result: ApiResult<ContentList?>?) {
            if (!isAdded) return

            loading = false
            if (result == null) {
                appendItems(null)
            } else if (result.isSuccess) {
                appendItems(result.data)
            } else {
                appendItems(null)
            }
        }
    }
    private var parentType: String? = null
    private var sortLayout: View? = null
    private var sortText: TextView? = null
    /**
     * Sort key sent with every request; the sort chooser replaces it, and refreshes keep it.
     */
    private var sortOrder: String? = "new"
    /**
     * Number of items received so far, used as the start index of the next request; onCreate and
     * onRefresh reset it to 0.
     */
    private var offset = 0

    // appending items from be
    private fun appendItems(items: ContentList?) {
        hideProgress()
        // A null list or a null itemList adds nothing, so the current items stay and only the
        // empty state is refreshed.
        if (items?.itemList == null) {
            refreshEmptyState()
            return
        }
        // The server's totalCount is kept as pageLimit, and offset grows by the page size; for
        // example, two pages of 25 give an offset of 50, so the next request starts at item 50.
        pageLimit = items.totalCount
        offset += items.itemList!!.size

        adapter!!.addItems(items.itemList!!)
        adapter!!.notifyDataSetChanged()
        refreshEmptyState()
    }

    private fun showLoginPrompt() {
        // The "dlg_login" tag lets onPositiveClick recognise this dialog and open the login
        // screen.
        AlertDialogBuilder().setMessage(R.string.msg_login_required).setPositiveButton(R.string.ok).build().show(childFragmentManager, "dlg_login")
    }

    /**
     * Every positive click dismisses its dialog, but only the login prompt leads anywhere further.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, extra: Bundle?) {
        dlg.dismiss()

        if ("dlg_login".equals(tag, ignoreCase = true)) {
            startActivity(LoginActivity.createIntent(requireContext()))
        }
    }

    override fun createAdapter(): ItemListAdapter<ContentItem?, ContentViewHolder> {
        // The adapter gets the parentType that onCreate read from the arguments.
        return ContentAdapter(this, parentType)
    }

    /**
     * Search text from the "keyword" argument; create does not set it, so it stays null unless the
     * arguments carry it.
     */
    private var keyword: String? = null
    override fun loadNextPage() {
        loading = true
        showProgress()
        // Cancels the previous request, if any, so only the newest call is pending.
        if (pendingCall != null) pendingCall!!.cancel()
        //update empty message
        if (!"type_community".equals(parentType, ignoreCase = true)) {
            val key = "'$keyword'"
            val emptyMsg = getString(R.string.empty_search_result, key)
            val span = StringUtils.highlightKeyword(emptyMsg, key)
            empty?.text = span
        }
        // Community lists page through the star's contents and search lists through keyword
        // results, both 25 items per request starting at the running offset. With neither a star
        // nor a keyword no request is made, and loading and the progress indicator end at once.
        if ("type_community" == parentType && star != null) {
            pendingCall = ServiceLocator.getService(LikeService::class.java).getAuthorContents(star!!.id, sortOrder, offset, 25, callback)
        } else if (!StringUtils.isEmpty(keyword)) {
            pendingCall = ServiceLocator.getService(LikeService::class.java).searchContents(keyword, sortOrder, offset, 25, callback)
        } else {
            loading = false
            hideProgress()
        }
    }

    override fun onItemClickInternal(pos: Int, view: View) {
        // Positions with no item, such as a null entry, are ignored.
        val item = adapter!!.getItem(pos) ?: return
        // Only an account with user details may open the detail screen; otherwise the login prompt
        // is shown.
        if (V4AccountManager.accountDto != null && V4AccountManager.accountDto?.userDetail != null) {
            // Community items open with the current sort order, and search items open with the
            // keyword.
            if ("type_community".equals(parentType, ignoreCase = true)) {
                val intent = DetailActivity.createIntentFromItem(context, item, 1, sortOrder)
                startActivity(intent)
            } else {
                val intent = DetailActivity.createSearchIntent(context, item, keyword)
                startActivity(intent)
            }
            return
        }
        showLoginPrompt()
    }

    /**
     * Inflates a header without attaching it to the recycler view and hands it to the adapter.
     * Only the community header has the sort control, so sortLayout and sortText stay null for
     * search lists, and only community lists set the general empty-content message.
     */
    override fun FrgContentBinding.onBindingCreated() {
        val tmpView: View
        if ("type_community" == parentType) {
            tmpView = LayoutInflater.from(context).inflate(R.layout.item_community_video_header, this@ContentFragment.recyclerView, false)
            sortLayout = tmpView.findViewById(R.id.layout_sort)
            sortLayout?.setOnClickListener(this@ContentFragment)
            sortText = tmpView.findViewById<View>(R.id.txt_sort) as TextView
            empty?.setText(R.string.empty_content)
        } else {
            tmpView = LayoutInflater.from(context).inflate(R.layout.item_search_header, this@ContentFragment.recyclerView, false)
            val contentsTitle = tmpView.findViewById<TextView>(R.id.txt_tab_title)
            contentsTitle!!.setText(R.string.contents)
        }
        adapter!!.addHeaderView(tmpView)
    }

    override fun FrgContentBinding.onBindingViewCreated() {
        // The first page is requested only when there is something to query; otherwise the list
        // waits for setStar or a refresh.
        if ("type_community" == parentType && star != null) {
            loadNextPage()
        } else if ("type_search".equals(parentType, ignoreCase = true) && !StringUtils.isEmpty(keyword)) {
            loadNextPage()
        }
    }

    /**
     * A single column, so items appear as a plain list.
     */
    override fun getSpanCount(): Int {
        return 1
    }

    /**
     * Any change to a checked state reloads the list from the start.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_content
    }

    override fun onClick(v: View) {
        // Builds the chooser from the video_sort string array and maps each position to a server
        // sort key; entries past index 4 fall back to "new". For example, index 1 shows the second
        // label and sends play_count.
        if (v.id == R.id.layout_sort) {
            val list = ArrayList<BottomChooserDialogFragment.ChooserItem>()
            val orders = resources.getStringArray(R.array.video_sort)
            for (index in orders.indices) {
                var order = "new" // default
                when (index) {
                    0 -> order = "new"
                    1 -> order = "play_count"
                    2 -> order = "old"
                    3 -> order = "like_count"
                    4 -> order = "comment_count"
                }
                list.add(OrderChooserItem(orders[index], order))
            }
            val dlg = ChooserDialogBuilder().setTitle(R.string.sort).setItems(list).build()
            dlg.setListener(object : BottomChooserDialogFragment.ChooserListener<OrderChooserItem> {
                // Choosing an order updates the header label, stores the key and reloads from
                // offset 0, so the list is sorted again from the first page.
                override fun onItemChosen(item: BottomChooserDialogFragment.ChooserItem, tag: String?) {
                    if (item is OrderChooserItem) {
                        sortText!!.setText(item.title)
                        sortOrder = item.getOrder()
                        onRefresh()
                    }
                }
            })
            dlg.show(childFragmentManager, "dlg_search_sort")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Offset and pageLimit are reset so a newly created fragment starts from the first page.
        offset = 0
        pageLimit = 0 // always reset page limit
        // This registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        //resolve received arguments
        val arguments = arguments
        if (arguments != null) {
            parentType = arguments.getString("parent_type")
            star = arguments.getParcelable("star")
            keyword = arguments.getString("keyword")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: LoginEvent) {
        onRefresh()
    }

    /**
     * Stops the swipe indicator, since loadNextPage shows its own progress, and clears offset,
     * pageLimit and the adapter first so the new request starts at item 0 with an empty list.
     */
    override fun onRefresh() {
        swipeLayout!!.setRefreshing(false)
        offset = 0
        pageLimit = 0
        adapter!!.clear()
        loadNextPage()
    }

    /**
     * Request currently in flight, kept so the next loadNextPage can cancel it.
     */
    private var pendingCall: Call<ApiResult<ContentList?>>? = null
    private var star: Star? = null
    /**
     * Setting a star replaces the current one and reloads its contents from the start.
     */
    override fun setStar(star: Star) {
        this.star = star
        onRefresh()
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun getStar(): Star? {
        return star
    }

    /**
     * Chooser entry that also carries the server sort key; writeToParcel writes the key after the
     * base fields.
     */
    class OrderChooserItem : BottomChooserDialogFragment.ChooserItem {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(order)
        }

        private constructor(parcel: Parcel) : super(parcel) {
            // The order is read after super has read the base fields, matching the order used in
            // writeToParcel.
            order = parcel.readString()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderChooserItem> = object : Parcelable.Creator<OrderChooserItem> {
                override fun createFromParcel(parcel: Parcel): OrderChooserItem {
                    return OrderChooserItem(parcel)
                }

                override fun newArray(size: Int): Array<OrderChooserItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
        private var order: String? = null
        constructor(title: String, order: String) : super(0, 0, title) {
            this.order = order
        }

        fun getOrder(): String? {
            return order
        }
    }

    companion object {
        /**
         * Builds the fragment with an arguments bundle that onCreate reads back. The keyword is
         * not set here, so a fragment made this way loads only for the community type once a star
         * is given here or later through setStar.
         */
        fun create(parentType: String?, star: Star?): ContentFragment {
            val fragment = ContentFragment()
            val bundle = Bundle()
            bundle.putString("parent_type", parentType)
            bundle.putParcelable("star", star)
            fragment.arguments = bundle
            return fragment
        }
    }
}

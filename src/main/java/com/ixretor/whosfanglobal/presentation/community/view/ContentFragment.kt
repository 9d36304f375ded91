/*
 * Shows a paged list of content items: either a star's video content or search results for a
 * keyword, chosen by the parent type given at creation. loadData sends a request with the current
 * order, offset and a page size of 25, and the shared callback appends each page to the adapter
 * and advances offset. onRefresh, search, setStar, a sort choice and a RefreshEvent all reset
 * paging and clear the adapter before loading again. The fragment registers on EventBus in
 * onCreate and unregisters in onDestroy. Opening an item needs a logged-in account; otherwise a
 * login dialog leads to LoginActivity.
 */
package com.ixretor.whosfanglobal.presentation.community.view

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.ISearchable
import com.ixretor.whosfanglobal.core.common.IStarContent
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.content.AbstractItemListFragment
import com.ixretor.whosfanglobal.core.common.detail.DetailActivity
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.builder.BottomChooserDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.NetworkUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.data.content.ContentItem
import com.ixretor.whosfanglobal.data.api.data.content.ContentList
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.ContentService
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.lambda.NetworkError
import com.ixretor.whosfanglobal.data.api.response.BaseResponse
import com.ixretor.whosfanglobal.databinding.FrgContentBinding
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.login.LoginActivity
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

/**
 * Fragment : 콘텐츠 리스트 화면
 *
 * 1. mParentType 변수에 따라 리스트화면의 Sort layout이 표시/비표시됨
 * 2. loadData에서 mParentType 변수에 따라 호출하는 API가 달라짐
 */
class ContentFragment : AbstractItemListFragment<ContentItem, ContentViewHolder, FrgContentBinding>(),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    ISearchable, AlertDialogFragment.OnAlertDialogListener, IStarContent {

    companion object {
        const val PARENT_TYPE_SEARCH = "type_search"
        const val PARENT_TYPE_COMMUNITY = "type_community"
        const val TAG = "ContentFragment"
        private const val ARG_PARENT_TYPE = "parent_type"
        private const val ARG_STAR = "star"
        private const val ARG_KEYWORD = "keyword"

        private const val TAG_DLG_LOGIN = "dlg_login"

        private const val LIMIT = 25

        /**
         * Builds a fragment for a star's content; the keyword argument is absent, so onCreate
         * reads it as null.
         */
        fun create(type: String?, star: Star?): ContentFragment {
            val df = ContentFragment()
            val args = Bundle()
            args.putString(ARG_PARENT_TYPE, type)
            args.putParcelable(ARG_STAR, star)
            df.arguments = args
            return df
        }

        /**
         * Builds a fragment for a keyword search; the star argument is absent, so onCreate reads
         * it as null.
         */
        fun create(type: String?, keyword: String?): ContentFragment {
            val df = ContentFragment()
            val args = Bundle()
            args.putString(ARG_PARENT_TYPE, type)
            args.putString(ARG_KEYWORD, keyword)
            df.arguments = args
            return df
        }
    }

    private var mParentType: String? = null

    // PARENT_TYPE_COMMUNITY : 스타컨텐츠 화면리용
    private var mStar: Star? = null

    // PARENT_TYPE_SEARCH : 검색화면 리용
    private var mSearchKeyword: String? = null

    private var layoutSort: View? = null
    private var txtSort: TextView? = null
    private var cbOfficial: CheckBox? = null
    /**
     * Number of items received so far, sent as the start position of the next page. It is reset to
     * 0 whenever the list is reloaded from the start.
     */
    private var offset = 0
    private var order: String? = "new"
    /**
     * The request in flight, kept so that loadData can cancel it before it sends a new one.
     */
    private var call: Call<BaseResponse<ContentList>>? = null

    private val contentListCallback: DefaultCallback<BaseResponse<ContentList>> =
        object : DefaultCallback<BaseResponse<ContentList>>() {
            // A non-network error while the device is online only leaves the empty view showing. A
            // NetworkError, or no connection, opens the error activity with code 2.
            override fun onError(t: Throwable?) {
                isLoading = false
                if (!isAdded) {
                    return
                }
                setContentList(null)

                if (t !is NetworkError && NetworkUtils.isConnected(context)) {
                    setContentList(null)
                } else {
                    CommonUtils.startErrorActivity(activity, 2)
                }
            }

            override fun onResponse(response: BaseResponse<ContentList>?) {
                // Replies that arrive after the fragment has been detached are dropped before any
                // view is touched.
                if (!isAdded) {
                    return
                }
                isLoading = false
                if (response == null) {
                    setContentList(null)
                    return
                }

                if (response.isSuccess()) {
                    setContentList(response.data)
                } else {
                    setContentList(null)
                }
            }
        }

    private fun setContentList(data: ContentList?) {
        hideProgress()
        // Missing data leaves offset and totalCount unchanged and only refreshes the empty view.
        if (data == null || data.itemList == null) {
            updateEmptyView()
            return
        }

        totalCount = data.totalCount
        // Advances paging by the size of the page actually received. For example, a first page of
        // 25 items moves offset from 0 to 25, so the next request starts at item 25.
        offset += data.itemList.size

        adapter!!.addAll(data.itemList)
        adapter!!.notifyDataSetChanged()

        updateEmptyView()
    }

    private fun showLoginAlertDialog() {
        AlertDialogBuilder()
            .setContentsResId(R.string.str_need_to_login)
            .setPositiveButton(R.string.ok)
            .build()
            .show(childFragmentManager, TAG_DLG_LOGIN)
    }

    /**
     * Sort option for the bottom chooser, holding the order value that is sent to the API.
     */
    class OrderChooserItem : BottomChooserDialogFragment.ChooserItem {

        /**
         * sortby
         */
        var order: String?

        constructor(title: String, order: String) : super(0, 0, title) {
            this.order = order
        }

        private constructor(parcel: Parcel) : super(parcel) {
            order = parcel.readString()
        }

        /**
         * Writes the base fields first and then order. The parcel constructor reads them back in
         * the same sequence, so both must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(order)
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
    }

    override fun createAdapter(): RecyclerViewAdapter<ContentItem, ContentViewHolder> {
        return ContentListAdapter(this, mParentType)
    }

    override fun getColumnCount(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_content
    }

    override fun getStar(): Star? {
        return mStar
    }

    override fun loadData() {
        isLoading = true
        showProgress()

        // Cancels any previous request before a new one is sent, so that only one list request is
        // outstanding at a time.
        if (call != null) {
            call!!.cancel()
        }
        // For every type other than community, the empty view is prepared with a no-results
        // message. For example, the keyword abc becomes 'abc', and that quoted part is set in
        // bold.
        if (!PARENT_TYPE_COMMUNITY.equals(mParentType, ignoreCase = true)) {
            val keyword = "'$mSearchKeyword'"
            val format = getString(R.string.str_no_search, keyword)
            val s: SpannableStringBuilder = StringUtils.bold(format, keyword)
            // "No results for '{keyword}'." 와 같은 글을 NoResult화면 textview 에 출력
            empty!!.text = s
        }

        // A star is required for the community request. Without one, a non-empty keyword falls
        // through to the search request, even in community mode.
        if (PARENT_TYPE_COMMUNITY == mParentType && mStar != null) {
            call = ApiServiceManager.getInstance().getService(ContentService::class.java).getVideoContentListForStar(
                mStar!!.id,
                order,
                offset,
                LIMIT,
                contentListCallback
            )
        } else if (!StringUtils.isEmpty(mSearchKeyword)) {
            call = ApiServiceManager.getInstance().getService(ContentService::class.java).searchContents(
                mSearchKeyword,
                order,
                offset,
                LIMIT,
                contentListCallback
            )
        } else {
            // There is nothing to query, so the loading state set above is undone.
            isLoading = false
            hideProgress()
        }
    }

    override fun onCancel(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    /**
     * Any change to the checkbox reloads the list from the start.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onRefresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutSort -> {
                val items = ArrayList<BottomChooserDialogFragment.ChooserItem>()

                val sortArr = resources.getStringArray(R.array.array_sort_content)
                for (i in sortArr.indices) {

                    // Maps each position in the sort array to an API order value. Position 0, and
                    // any position above 4, use new, so the string array must list its labels in
                    // the same order.
                    var sort = "new"
                    when (i) {
                        1 -> sort = "play_count"
                        2 -> sort = "old"
                        3 -> sort = "like_count"
                        4 -> sort = "comment_count"
                    }
                    items.add(OrderChooserItem(sortArr[i], sort))
                }
                val dlg = BottomChooserDialogBuilder()
                    .setTitleResId(R.string.str_sortby)
                    .setItemList(items)
                    .build()
                dlg.setOnChooseListener(object : BottomChooserDialogFragment.OnChooseListener<OrderChooserItem> {
                    override fun onChoose(item: BottomChooserDialogFragment.ChooserItem, tag: String?) {
                        if (item is OrderChooserItem) {
                            txtSort!!.text = item.title
                            // The new order takes effect through onRefresh, which clears the list
                            // and reloads it from offset 0.
                            order = item.order
                            onRefresh()
                        }
                    }
                })

                dlg.show(childFragmentManager, "dlg_search_sort")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paging starts from zero for each new fragment instance.
        offset = 0
        totalCount = 0
        // Registration here is paired with unregister in onDestroy, so RefreshEvent reaches this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this)
        val arg = arguments
        if (arg != null) {
            mParentType = arg.getString(ARG_PARENT_TYPE)
            mStar = arg.getParcelable(ARG_STAR)
            mSearchKeyword = arg.getString(ARG_KEYWORD)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(e: RefreshEvent?) {
        onRefresh()
    }

    override fun onListItemClick(position: Int, view: View) {
        val item = adapter!!.getItem(position)
        if (item == null) {
            return
        }

        // Both an account and its user detail are required. Without them the login dialog is
        // shown, and its OK button is handled in onOk.
        if (V4AccountManager.account == null || V4AccountManager.account?.userDetail == null) {
            showLoginAlertDialog()
            return
        }

        // Community items open the detail screen with 1 and the current order; search items pass
        // the keyword instead.
        if (PARENT_TYPE_COMMUNITY.equals(mParentType, ignoreCase = true)) {
            startActivity(DetailActivity.createIntent(context, item, 1, order))
        } else {
            startActivity(DetailActivity.createIntent(context, item, mSearchKeyword))
        }
    }

    override fun onOk(dlg: Dialog, tag: String, data: Bundle?) {
        dlg.dismiss()

        // Only the login dialog leads to the login screen; other dialogs are just dismissed.
        if (TAG_DLG_LOGIN.equals(tag, ignoreCase = true)) {
            startActivity(LoginActivity.createIntent(context))
        }
    }

    override fun onRefresh() {
        // Stops the swipe indicator, resets paging and clears the adapter. The next loadData then
        // requests from offset 0 and replaces the list rather than appending to it.
        swipeLayout!!.isRefreshing = false

        offset = 0
        totalCount = 0

        adapter!!.clear()
        loadData()
    }

    override fun search(keyword: String) {
        // Replaces the keyword and reloads, so the results and the no-results message both use the
        // new keyword.
        mSearchKeyword = keyword
        onRefresh()
    }

    override fun setStar(star: Star) {
        mStar = star
        onRefresh()
    }

    /**
     * The header depends on the parent type. The community header carries the sort control, wired
     * to onClick, and the text for an empty list. The search header only gets its checkbox label.
     */
    override fun FrgContentBinding.onCreateView() {
        val header: View
        if (PARENT_TYPE_COMMUNITY == mParentType) {
            header = LayoutInflater.from(context).inflate(R.layout.item_header_community, this@ContentFragment.recyclerView, false)
            layoutSort = header.findViewById(R.id.layoutSort)
            layoutSort?.setOnClickListener(this@ContentFragment)

            txtSort = header.findViewById<View>(R.id.txt_sort) as TextView

            this.empty!!.setText(R.string.str_empty_content)
        } else {
            header = LayoutInflater.from(context).inflate(R.layout.item_header_search, this@ContentFragment.recyclerView, false)

            (header.findViewById<View>(R.id.cb_official) as TextView).setText(R.string.str_only_official_account)
        }
        // The adapter must already exist here, because the header is attached to it directly.
        this@ContentFragment.adapter!!.setHeaderView(header)
    }

    override fun FrgContentBinding.onViewCreated() {
        // The first load runs only when there is something to query: a star in community mode, or
        // a non-empty keyword in search mode.
        if (PARENT_TYPE_COMMUNITY == mParentType && mStar != null) {
            loadData()
        } else if (PARENT_TYPE_SEARCH.equals(mParentType, ignoreCase = true)) {
            if (!StringUtils.isEmpty(mSearchKeyword)) {
                loadData()
            }
        }
    }
}

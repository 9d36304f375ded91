/*
 * Shows a one-column list of free-credit log entries, filtered by a mode (all, earned or used)
 * that comes from the fragment arguments. loadData shows progress and starts a request through
 * coinService with coinLogCallback. Responses and errors end in setCoinLogData, which clears the
 * loading state, appends the rows and updates the empty view. onRefresh resets offset, totalCount
 * and the adapter, then loads again. It also runs when the token expires and on each RefreshEvent
 * posted to the default EventBus while the fragment is registered, from onCreate to onDestroy.
 */
package com.ixretor.whosfanglobal.presentation.my.credit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.FormatUtils
import com.ixretor.whosfanglobal.core.common.util.NetworkUtils
import com.ixretor.whosfanglobal.data.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.data.api.apiv4.coin.CoinLog
import com.ixretor.whosfanglobal.data.api.apiv4.coin.V4UserCoinService
import com.ixretor.whosfanglobal.data.api.lambda.NetworkError
import com.ixretor.whosfanglobal.data.api.response.IxretorBaseResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs

class MyCreditUsageFragment : Hilt_MyCreditUsageFragment<CoinLog, MyUsageViewHolder, ViewDataBinding>() {
    /**
     * Count of log rows added since the last refresh; onRefresh sets it to 0 and setCoinLogData
     * adds each page's size.
     */
    private var offset = 0
    /**
     * One of MODE_ALL, MODE_EARN or MODE_USE, read from ARG_MODE in onCreate; in loadData, any
     * other value falls through to the ALL request.
     */
    private var mode = 0
    /**
     * Must be assigned before onViewCreated calls loadData; reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coinService: V4UserCoinService

    override fun getColumnCount(): Int = 1

    override fun createAdapter(): RecyclerViewAdapter<CoinLog, MyUsageViewHolder> = MyUsageListAdapter(context)

    override fun onListItemClick(position: Int, view: View) {}

    /**
     * Stops the swipe spinner and empties the list first, so the reload starts from offset 0
     * instead of adding to the old rows.
     */
    override fun onRefresh() {
        swipeLayout?.isRefreshing = false

        offset = 0
        totalCount = 0
        adapter?.clear()
        adapter?.notifyDataSetChanged()

        loadData()
    }

    /**
     * A single instance shared by every loadData call.
     */
    private var coinLogCallback: V4IxretorChartCallback<IxretorBaseResponse<ArrayList<CoinLog>>> = object : V4IxretorChartCallback<IxretorBaseResponse<ArrayList<CoinLog>>>() {
        override fun onResponse(response: IxretorBaseResponse<ArrayList<CoinLog>>?) {
            when {
                // A null response, or one that is not a V4 success, is handled the same as an
                // empty result.
                response?.isV4Success == true -> setCoinLogData(response.data)
                else -> setCoinLogData(null)
            }
        }

        // Starts over with a clean list; onRefresh sends a new request.
        override fun onTokenExpired(url: String?) {
            onRefresh()
        }

        // The error screen opens only for a NetworkError or when the device is offline; in every
        // case the loading state is first cleared through setCoinLogData(null).
        override fun onError(t: Throwable?) {
            when {
                (t is NetworkError || !NetworkUtils.isConnected(context)) -> {
                    setCoinLogData(null)
                    CommonUtils.startErrorActivity(activity, 2)
                }
                else -> setCoinLogData(null)
            }
        }
    }

    /**
     * Returns early once the fragment is detached, so a late callback does not touch its views.
     * For a page of 20 rows after offset 0, totalCount becomes 20, offset becomes 20, and the rows
     * are added after any rows already in the adapter.
     */
    private fun setCoinLogData(list: List<CoinLog>?) {
        if (!isAdded) return

        hideProgress()
        isLoading = false

        if (list == null || list.isEmpty()) {
            updateEmptyView()
        } else {
            totalCount = list.size
            offset += list.size

            adapter?.addAll(list)
            adapter?.notifyDataSetChanged()

            updateEmptyView()
        }
    }

    /**
     * Sets the loading flag and shows progress; setCoinLogData undoes both. The device language
     * code, such as "en", is sent with the request, and the credit type is always FREE_CREDIT.
     */
    override fun loadData() {
        showProgress()

        isLoading = true

        val language = Locale.getDefault().language
        when (mode) {
            MODE_EARN -> coinService.getUserCoinLog(language, "EARN", FREE_CREDIT, coinLogCallback)
            MODE_USE -> coinService.getUserCoinLog(language, "USE", FREE_CREDIT,  coinLogCallback)
            else -> coinService.getUserCoinLog(language, "ALL", FREE_CREDIT, coinLogCallback)
        }
    }

    /**
     * Both colors are read once, when the adapter is built; a null context makes the !! throw.
     */
    class MyUsageListAdapter(context: Context?) : RecyclerViewAdapter<CoinLog, MyUsageViewHolder>() {
        var colorPositive: Int = ResourcesCompat.getColor(context!!.resources, R.color.point_darker, null)
        var colorNegative: Int = ResourcesCompat.getColor(context!!.resources, R.color.blue, null)

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MyUsageViewHolder {
            val convertView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_my_usage, parent, false)
            return MyUsageViewHolder(convertView)
        }

        /**
         * Skips the row if the item or its state is null. A state of EARN, in any letter case, is
         * shown as a positive amount. Any other state gets a minus sign and the absolute value, so
         * a value of 150 or -150 both show as "- 150" before number formatting. A null value
         * throws at the !!.
         */
        override fun onBindItemViewHolder(holder: MyUsageViewHolder, position: Int) {
            val item = getItem(position)

            if (item == null || item.state == null) return

            if (item.state.equals("EARN", ignoreCase = true)) {
                holder.txtCredit.setTextColor(colorPositive)
                holder.txtCredit.text = "+ " + FormatUtils.formatNumber(item.value!!.toLong())
            } else {
                holder.txtCredit.setTextColor(colorNegative)
                holder.txtCredit.text = "- " + FormatUtils.formatNumber(abs(item.value!!.toLong()))
            }

            holder.txtTitle.text = item.information
            holder.txtDate.text = FormatUtils.convertUTCStringToLocalTime(item.regDate)
        }
    }

    /**
     * Registers here and unregisters in onDestroy, so the fragment receives RefreshEvent even
     * while its view is destroyed. Without arguments, mode stays 0, which is MODE_ALL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        val bundle = arguments

        if (bundle != null) {
            mode = bundle.getInt(ARG_MODE)
        }
    }

    /**
     * The divider is added only if the drawable resolves. Calling loadData here fetches the first
     * page each time the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val resID = R.drawable.divider_credit
        ResourcesCompat.getDrawable(resources, resID, null)?.let {
            val dividerItemDecoration = DividerItemDecoration(recyclerView?.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(it)
            recyclerView?.addItemDecoration(dividerItemDecoration)
        }

        setEmptyViewText(R.string.empty_my_credit_usage)

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this for each posted RefreshEvent while the fragment is registered, and the
     * list reloads from the start.
     */
    @Subscribe
    fun onEvent(e: RefreshEvent?) {
        onRefresh()
    }

    companion object {
        private const val FREE_CREDIT = "FREE_CREDIT"
        const val MODE_ALL = 0
        const val MODE_EARN = 1
        const val MODE_USE = 2
        const val ARG_MODE = "mode"

        /**
         * The mode is stored in the arguments bundle, so Android restores it when it recreates the
         * fragment.
         */
        fun newInstance(mode: Int): MyCreditUsageFragment {
            val fragment = MyCreditUsageFragment()
            val args = Bundle()
            args.putInt(ARG_MODE, mode)
            fragment.arguments = args
            return fragment
        }
    }
}

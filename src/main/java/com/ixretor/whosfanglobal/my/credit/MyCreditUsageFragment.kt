/*
 * Shows one tab of the user's free credit log, chosen by a mode (all, earned or used) passed in
 * the fragment's arguments. The base class supplies the list, adapter, progress and refresh hooks.
 * loadNextPage asks CoinService for the mode's logs, and the shared callback funnels every outcome
 * into appendCoinLogs, which ends the loading state and adds any rows. A LoginEvent or a swipe
 * refresh clears the list and loads again. Rows are drawn by CreditUsageAdapter, which colours
 * earned and spent amounts differently.
 */
package com.ixretor.whosfanglobal.my.credit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinLog
import com.ixretor.whosfanglobal.api.lambda.NetworkError
import com.ixretor.whosfanglobal.common.ItemListAdapter
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.common.util.formatDate
import com.ixretor.whosfanglobal.common.util.formatNumber
import response.ApiResponse
import dagger.hilt.android.AndroidEntryPoint
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinService
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

@AndroidEntryPoint

class MyCreditUsageFragment : Hilt_MyCreditUsageFragment<CoinLog, MyUsageViewHolder, ViewDataBinding>() {

    @Inject
    lateinit var coinService: CoinService

    private var loadedCount = 0
    private var mode = 0

    /**
     * One callback serves every request from this fragment; apart from network problems, each
     * failure is treated as an empty result so the empty state can show.
     */
    private val callback = object : V4IxretorChartCallback<ApiResponse<ArrayList<CoinLog>>>() {
        override fun handleError(e: Throwable?) {
            // Either a NetworkError or having no connection at all opens the error screen instead
            // of showing an empty list.
            if (e is NetworkError || !NetworkUtils.isNetworkAvailable(context)) {
                CommonUtils.startErrorActivity(activity, 2)
            } else {
                appendCoinLogs(null)
            }
        }

        override fun handleFailureMessage(s: String) {
            // A failure message ends loading as an empty result.
            appendCoinLogs(null)
        }

        override fun handleSuccess(response: ApiResponse<ArrayList<CoinLog>>?) {
            if (response?.isSuccess == true) {
                appendCoinLogs(response.data)
            } else {
                appendCoinLogs(null)
            }

        }
    }

    private fun appendCoinLogs(list: List<CoinLog>?) {
        // Responses can arrive after the fragment is detached; returning early keeps them from
        // touching its views.
        if (!isAdded) {
            return
        }
        hideProgress()
        loading = false
        if (list.isNullOrEmpty()) {
            refreshEmptyState()
        } else {
            // pageLimit holds the size of the latest batch, while loadedCount sums all batches;
            // two batches of 20 give 20 and 40.
            pageLimit = list.size
            loadedCount += list.size
            adapter?.addItems(list)
            adapter?.notifyDataSetChanged()
            refreshEmptyState()
        }
    }

    override fun createAdapter(): ItemListAdapter<CoinLog, MyUsageViewHolder> {
        return CreditUsageAdapter(context)
    }

    override fun loadNextPage() {
        showProgress()
        loading = true
        // The request carries the device language code, such as en, the mode's log type (EARN, USE
        // or ALL) and FREE_CREDIT.
        val lang = Locale.getDefault().language

        when (mode) {
            SAVE -> coinService.getCoinLogs(lang, "EARN", "FREE_CREDIT", callback)
            USE -> coinService.getCoinLogs(lang, "USE", "FREE_CREDIT", callback)
            else -> coinService.getCoinLogs(lang, "ALL", "FREE_CREDIT", callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            // A missing mode reads as 0, which is ALL.
            mode = it.getInt("mode")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: LoginEvent?) {
        onRefresh()
    }

    override fun onRefresh() {
        // Counters and rows are reset before loading, so new results are not appended to the old
        // ones.
        swipeLayout?.isRefreshing = false
        loadedCount = 0
        pageLimit = 0
        adapter?.clear()
        adapter?.notifyDataSetChanged()

        loadNextPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider_credit, null)
        // The divider is added only when the drawable resolves.
        if (null != divider) {
            val itemDecoration = DividerItemDecoration(recyclerView?.context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(divider)

            recyclerView?.addItemDecoration(itemDecoration)
        }

        setEmptyText(R.string.empty_my_credit_usage)

        // The first batch loads here, after the empty text is set, so an empty result shows that
        // text.
        loadNextPage()
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun onItemClickInternal(position: Int, view: View) {

    }

    /**
     * Colours are resolved once, when the adapter is built, which needs a non-null context.
     */
    class CreditUsageAdapter(context: Context?) : ItemListAdapter<CoinLog, MyUsageViewHolder>() {

        private var pointColor = ResourcesCompat.getColor(context!!.resources, R.color.point_darker, null)
        private var blueColor = ResourcesCompat.getColor(context!!.resources, R.color.blue, null)

        override fun onBindItemViewHolder(holder:  MyUsageViewHolder, i: Int) {
            val item = getItem(i) ?: return

            // Rows without an item or a state are left unbound.
            val state = item.getState() ?: return

            // EARN in any letter case gets the point colour and a plus sign; every other state
            // gets blue and a minus sign.
            if (state.equals("EARN", ignoreCase = true)) {
                holder.txtCredit.setTextColor(pointColor)
                holder.txtCredit.text = "+ ${DateFormatUtils.formatNumber(item.getValue()!!)}"
            } else {
                // Spent amounts are shown with their own minus sign
                holder.txtCredit.setTextColor(blueColor)
                // abs drops the value's own sign so only the prefix shows it; -300 becomes "- "
                // followed by 300 formatted.
                holder.txtCredit.text = "- ${DateFormatUtils.formatNumber(abs(item.getValue()!!))}"
            }
            holder.txtTitle.text = item.getInformation()


            // On Android N and newer the date is reformatted; older versions show the raw string
            // from the log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtDate.text = DateFormatUtils.formatDate(item.getRegDate())
            } else {
                holder.txtDate.text = item.getRegDate()
            }
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): MyUsageViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_usage, parent, false )
            return MyUsageViewHolder ( itemView )
        }
    }

    companion object {
        // List modes, matching the tab order in MyCreditActivity
        const val ALL = 0
        const val SAVE = 1
        const val USE = 2

        /**
         * The mode is stored under "mode", the key onCreate reads back.
         */
        fun newInstance(mode: Int): MyCreditUsageFragment {
            val fragment = MyCreditUsageFragment()
            val args = Bundle()
            args.putInt("mode", mode)
            fragment.arguments = args
            return fragment
        }
    }
}

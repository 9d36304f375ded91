/*
 * Backs an event list screen. applyFilter stores the filter and keyword, and getEventList then
 * sends them through EventRepository. It turns the first result into EventItem rows on
 * itemsLiveData and banners on bannersLiveData. getUserCoinProduct reads coin and product statuses
 * from V4AccountManager into coinState and posts it to coinLiveData. The call order matters:
 * settings must be set and applyFilter must run before getEventList, and a list must be built
 * before getRemainingTime reads it, because filterModel and list are lateinit.
 */
package com.ixretor.whosfanglobal.vote.vm

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus
import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.EventRepository
import com.ixretor.whosfanglobal.vote.event.EventDetailFragment
import model.CoinState
import model.EventData
import model.EventFilter
import model.EventItem
import deeplink.DeepLinkRouter
import result.ApiResult
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class EventViewModel(private val repo: EventRepository = EventRepository()) : BaseViewModel(repo) {
    var listIndex = 0
    var sort = 0
    /**
     * Set only through applyFilter; getEventList sends a null keyword as an empty string.
     */
    var keyword: String? = null
        private set

    var settings: AppPreferences? = null

    private val language: String = Locale.getDefault().language

    /**
     * filterIds is a val, so appliedIds always returns this same instance, while the other three
     * lists are swapped for fresh copies by their setters.
     */
    val filterIds: MutableList<Int> = ArrayList()
    var selectedIds: MutableList<Int> = ArrayList()
    var pendingIds: MutableList<Int> = ArrayList()
    var voteIds: MutableList<Int> = ArrayList()

    /**
     * Left uninitialised until applyFilter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterModel: EventFilter

    val filterLiveData: MutableLiveData<EventFilter> = MutableLiveData()
    val itemsLiveData: MutableLiveData<List<EventItem>> = MutableLiveData()
    val coinLiveData: MutableLiveData<CoinState?> = MutableLiveData()
    val bannersLiveData: MutableLiveData<List<RollingBannerList>> = MutableLiveData()

    /**
     * applyCoinStatuses replaces this object whole, but applyProductStatuses writes into whichever
     * object is current.
     */
    var coinState: CoinState = CoinState()
        private set

    /**
     * Replaced, never appended to, by buildItems and resetItems; getRemainingTime reads items from
     * it by index.
     */
    private lateinit var list: ArrayList<EventItem>
    /**
     * After buildItems this holds the last built item; after resetItems it holds the single empty
     * placeholder.
     */
    private var currentItem: EventItem = EventItem()

    /**
     * Maps each EventData one to one into a new EventItem list and posts it with postValue, so it
     * can run from the IO dispatcher used by getEventList.
     */
    private fun buildItems(eventList: ArrayList<EventData>) {
        list = ArrayList()

        for (i in eventList.indices) {
            val item = EventItem()
            val e = eventList[i]

            item.thumbnailUrl = "https://webview.vote-app.example/vote/contents/thumb/${e.idx}_${e.category.lowercase()}.png"
            // Appends the stored web_version value followed by CommonUtils.getEpochMinutes() as
            // the query string; settings must be assigned first or the !! throws.
            item.thumbnailUrl = "${item.thumbnailUrl}?${settings!!.getString("web_version")}${CommonUtils.getEpochMinutes()}"
            item.title = e.title
            // A null period becomes the text "null", not a null field.
            item.period = e.eventStatus?.period.toString()
            item.idx = e.idx

            // 0: 진행중인 이벤트, End: 1, 그 외 예정된 이벤트
            when (e.eventStatus?.state?.lowercase()) {
                "ongoing" -> {
                    item.statusCode = 0
                }

                "end" -> {
                    item.statusCode = 1
                }

                "prearranged" -> {
                    item.statusCode = 2
                }
            }

            item.content = e.content
            item.description = e.description
            item.notice = e.eventStatus?.notice

            // A state outside the three cases above leaves statusCode at EventItem's default.
            list.add(item)
            currentItem = item
        }
        itemsLiveData.postValue(list)
    }

    /**
     * Posts a one-element list holding an empty EventItem, not an empty list, when a successful
     * response carries no data.
     */
    private fun resetItems() {
        list = java.util.ArrayList()
        currentItem = EventItem()
        list.add(currentItem)
        itemsLiveData.postValue(list)
    }

    private fun postBanners(filtered: java.util.ArrayList<RollingBannerList>?) {
        bannersLiveData.postValue(filtered)
    }

    /**
     * Goods index 1 fills firstGoodsValue and index 2 fills secondGoodsValue; a later entry with
     * the same index overwrites an earlier one; other indexes are kept only in coinStatusList.
     */
    private fun applyCoinStatuses(list: java.util.ArrayList<CoinStatus>) {
        val state = CoinState()
        for (i in list.indices) {
            when (list[i].getGoodsIdx()) {
                1 -> {
                    state.firstGoodsValue = list[i].getValue()
                }
                2 -> {
                    state.secondGoodsValue = list[i].getValue()
                }
            }
        }
        state.coinStatusList = list
        coinState = state
    }

    private fun applyProductStatuses(list: java.util.ArrayList<ProductStatus>?) {
        coinState.productStatusList = list
    }

    /**
     * Expects period text shaped like "Y.M.D H:M (…) ~ …". It takes the part before " ~ ", cuts at
     * " (", splits date from time at the space, then splits them on "." and ":". It returns the
     * time from now to that start as zero-padded days, hours, minutes and seconds.
     */
    fun getRemainingTime(idx: Int): ArrayList<String> {
        var splitStartTime: Array<String?>?
        var splitEndTime: Array<String?>?
        try {
            splitStartTime = list[idx].period?.split(" ~ ")?.toTypedArray()
        } catch (e: IndexOutOfBoundsException) {
            splitStartTime = null
        }
        splitEndTime = splitStartTime?.get(0)?.split(" (")?.toTypedArray()

        var splitSplitEndTime = splitEndTime?.get(0)?.split(" ")?.toTypedArray()

        var splitStartDate = splitSplitEndTime?.get(0)?.split(".")?.toTypedArray()
        var splitStartTimetoDate = splitSplitEndTime?.get(1)?.split(":")?.toTypedArray()

        val currentDate = Date()
        val calendar = GregorianCalendar()
        calendar.time = currentDate

        // Rebuilding the current time from its fields drops milliseconds, so both calendars differ
        // in whole seconds.
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]

        // The parsed month is 1-based, so 1 is taken from it for GregorianCalendar; the current
        // month is already 0-based and goes in as is.
        val currentTimeCalendar = GregorianCalendar(year, month, day, hour, minute, second)

        var startTimeCalendar: GregorianCalendar? = null
        if (splitStartDate != null && splitStartDate[0] != null) {
            val startYear = splitStartDate[0].toInt()
            if (splitStartTimetoDate != null && splitStartTimetoDate[0] != null) {
                startTimeCalendar = GregorianCalendar(
                    startYear,
                    splitStartDate[1].toInt() - 1,
                    splitStartDate[2].toInt(),
                    splitStartTimetoDate[0].toInt(),
                    splitStartTimetoDate[1].toInt(),
                    0
                )
            }
        }
        // Seconds until the start. For example, 93784 gives hours 26, minutes (93784 - 93600) / 60
        // = 3 and seconds 4, which come out as "01", "02", "03", "04".
        val remainingTime: Long =
            (startTimeCalendar!!.timeInMillis - currentTimeCalendar.timeInMillis) / 1000

        startTimeCalendar.add(Calendar.DAY_OF_MONTH, -(remainingTime / (24 * 3600)).toInt())

        val hours: Int = floor((remainingTime / 3600).toDouble()).toInt()

        val minutes: Int = floor(((remainingTime - hours * 3600) / 60).toDouble()).toInt()

        val seconds: Int =
            floor((remainingTime - hours * 3600 - minutes * 60).toDouble()).toInt()

        // Days and leftover hours both come from the total hour count, not from the seconds.
        val days = String.format("%02d", hours / 24)
        val remainingHours = String.format("%02d", hours % 24)
        val remainingMinutes = String.format("%02d", minutes)
        val remainingSeconds = String.format("%02d", seconds)

        // Order is fixed: days, hours, minutes, seconds, each at least two digits.
        var calculatedRemainingTime = ArrayList<String>()
        calculatedRemainingTime.add(days)
        calculatedRemainingTime.add(remainingHours)
        calculatedRemainingTime.add(remainingMinutes)
        calculatedRemainingTime.add(remainingSeconds)

        return calculatedRemainingTime
    }

    fun getUserCoinProduct() {
        // Runs in its own IO scope with an empty exception handler, so a failure posts nothing to
        // coinLiveData.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
            val fixedLanguage = Locale.getDefault().language
            val savedUserInfo = V4AccountManager.getUserInfo(fixedLanguage)
            // A null user info emits false on cancelFlow and posts null, so observers can tell
            // that no account data came back.
            if (savedUserInfo != null) {
                if (V4AccountManager.accountDto?.coinStatus != null) {
                    // Null or empty status lists are skipped, leaving the earlier coinState values
                    // in place.
                    if (V4AccountManager.accountDto?.coinStatus!!.size != 0) {
                        applyCoinStatuses(V4AccountManager.accountDto?.coinStatus!!)
                    }
                }
                if (V4AccountManager.accountDto?.productStatus != null) {
                    if (V4AccountManager.accountDto?.productStatus!!.size != 0) {
                        applyProductStatuses(V4AccountManager.accountDto?.productStatus)
                    }
                }
                // Posted even when neither list was applied, in which case observers get the
                // previous state.
                coinLiveData.postValue(coinState)
            } else {
                cancelFlow.emit(false)
                coinLiveData.postValue(null)
            }
        }
    }

    fun openEventDetail(context: Context, information: String) {
        val args = Bundle()
        // The text must parse as an Int, else NumberFormatException; the value is lowered by one
        // before being passed as event_id.
        val fixedIds = information.toInt() - 1
        args.putInt("event_id", fixedIds)

        context.startActivity(
            DefaultActivity.newIntentWithArgs(
                context,
                EventDetailFragment::class.java,
                "EventDetailFragment",
                args
            )
        )
    }

    fun openDeepLink(context: Context, i: Int) {
        val deepLinkUri: Uri = Uri.parse("whosfanglobal://vote/$i")
        // The cast throws ClassCastException unless the context is a FragmentActivity.
        val activity = context as FragmentActivity
        DeepLinkRouter.route(deepLinkUri, activity)
    }

    fun clearIds() {
        filterIds.clear()
        selectedIds.clear()
        pendingIds.clear()
        voteIds.clear()
    }

    /**
     * Builds a new EventFilter each call; a null orderBy becomes "ongoing", and eventType and
     * productIdx are stored as given, nulls included. filterLiveData is not updated here.
     */
    fun applyFilter(
        orderBy: String?,
        eventType: String?,
        productIdx: Int?,
        keyword: String?
    ) {
        val filterModel = EventFilter()
        if (orderBy != null) {
            filterModel.orderBy = orderBy
        } else {
            filterModel.orderBy = "ongoing"
        }
        filterModel.eventType = eventType
        filterModel.productIdx = productIdx

        this.filterModel = filterModel
        this.keyword = keyword
    }

    fun getEventList() {
        // The onStart block emits true on cancelFlow before the request. first() stops collection
        // after the first emitted result, so only that result runs through onEach before it is
        // emitted to resultChannel.
        job = viewModelScope.launch(ioContext) {
            resultChannel.emit(
                repo.getEventList(filterModel, keyword ?: "").flowOn(ioContext).onStart {
                    cancelFlow.emit(true)
                }.onEach { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            queueFlowCollector.dismissSheet()
                            if (result.data == null) {
                                resetItems()
                                return@onEach
                            }
                            result.data.data?.eventList?.let { buildItems(it) }
                            // A null or empty banner list is posted as null rather than as an
                            // empty list.
                            if (result.data.data?.bannerList.isNullOrEmpty()) {
                                postBanners(null)
                            } else {
                                postBanners(result.data.data?.bannerList)
                            }
                        }
                        is ApiResult.Error -> {
                            queueFlowCollector.dismissSheet()
                        }
                        else -> {}
                    }
                }.first()
            )
        }
        job?.start()
    }

    fun appliedIds() = filterIds
    fun firstChoices() = selectedIds
    fun secondChoices() = pendingIds
    fun thirdChoices() = voteIds
    /**
     * Each setter stores a copy, so a list handed out earlier by firstChoices, secondChoices or
     * thirdChoices no longer tracks later changes.
     */
    fun setFirstChoices(ids: List<Int>) { selectedIds = ArrayList(ids) }
    fun setSecondChoices(ids: List<Int>) { pendingIds = ArrayList(ids) }
    fun setThirdChoices(ids: List<Int>) { voteIds = ArrayList(ids) }
    fun filterEvent() = filterLiveData

    companion object
}

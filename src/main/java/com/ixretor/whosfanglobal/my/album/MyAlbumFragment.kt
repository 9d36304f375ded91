/*
 * Shows the signed-in user's albums for one chosen year, with a year button and a button that
 * opens HATSBaseActivity. fetchAlbums disables the year button, sets loading and asks
 * AuthService.getAlbums for the device language and selectedYear. chartCallback turns most
 * outcomes into showAlbums, which clears loading, re-enables the button and replaces the adapter
 * contents. onRefresh resets the counters and list and fetches again; it runs after a new year is
 * picked, when the launched activity returns and on a LoginEvent. The fragment is registered on
 * EventBus between onCreate and onDestroy.
 */
package com.ixretor.whosfanglobal.my.album

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.api.lambda.NetworkError
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogBuilder
import com.ixretor.whosfanglobal.common.widget.NumberPickerDialog
import event.LoginEvent
import response.ApiResponse
import databinding.FragmentAlbumBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.ixretor.whosfanglobal.api.apiv4.auth.AlbumItem
import com.ixretor.whosfanglobal.api.apiv4.auth.AuthService
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * 앨범 관리 화면
 */
@AndroidEntryPoint
class MyAlbumFragment : Hilt_MyAlbumFragment<AlbumItem, AlbumViewHolder, FragmentAlbumBinding>(), ScreenBinder {

    @Inject
    lateinit var authService: AuthService

    /**
     * Year sent to getAlbums; it starts as the current calendar year when the view is bound, and
     * the picker offers DATA_MIN_YEAR up to the current year.
     */
    var selectedYear: Int = 0

    /**
     * Running total of items received since the last refresh.
     */
    private var loadedCount: Int = 0

    private val chartCallback = object : V4IxretorChartCallback<ApiResponse<ArrayList<AlbumItem>>?>() {
        override fun handleSuccess(data: ApiResponse<ArrayList<AlbumItem>>?) {
            if (!isAdded) {
                return
            }
            // A null response, null data or an empty list all give true, so each ends as
            // showAlbums(null) and the empty state.
            val empty = data?.data?.run {
                isEmpty()
            } ?: true
            if (empty) showAlbums(null)
            else showAlbums(data?.data)
        }

        override fun handleFailureMessage(message: String) {
            // A failure message (the account was reset and the login screen opened) ends loading
            // with an empty list.
            showAlbums(null)
        }

        override fun handleError(e: Throwable?) {
            // An error other than NetworkError while the device is online ends loading with an
            // empty list; otherwise the error activity is opened.
            if (e !is NetworkError && NetworkUtils.isConnected(context)) {
                showAlbums(null)
            } else CommonUtils.startErrorActivity(activity, 2)
        }
    }

    private val yearPickerListener = YearPickerListener()

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_auth_album -> openAuthAlbum()
            R.id.btn_year -> showYearPicker()
        }
    }

    /**
     * Whatever result the launched activity returns, the list is reloaded.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRefresh()
    }

    inner class YearPickerListener : NumberPickerDialog.OnNumberSelectedListener {
        override fun onYearSelected(year: Int) {
            // Picking the year already shown does nothing, so no refetch happens.
            if (selectedYear == year) {
                return
            }
            selectedYear = year
            abstractBinding.btnYear.text = selectedYear.toString()
            onRefresh()
        }
    }

    private fun openAuthAlbum() {
        // Without userDetail on the cached account, the button does nothing.
        if (V4AccountManager.accountDto?.userDetail == null) {
            return
        }
        Intent(activity, HATSBaseActivity::class.java).also {
            launcher.launch(it)
        }
    }

    private fun showYearPicker() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        NumberPickerDialog(requireContext()) {
            val minRange = DATA_MIN_YEAR
            setRange(minRange, currentYear, selectedYear)
            setNumberPickerListener(yearPickerListener)
        }.also {
            AlertDialogBuilder()
                .setTitle(0)
                .setCustomView(it)
                .setPositiveButton(R.string.ok)
                .setListener(it.getListener())
                .build()
                .show(childFragmentManager, DIALOG_FRAGMENT_TAG)
        }
    }

    private fun showAlbums(items: ArrayList<AlbumItem>?) {
        // loading is cleared before the isAdded check, so it is reset even when the fragment is no
        // longer attached.
        loading = false
        if (!isAdded) {
            return
        }
        swipeLayout?.isRefreshing = false
        abstractBinding.btnYear.isEnabled = true
        if (items == null) {
            refreshEmptyState()
            return
        }
        // The adapter is cleared before adding, so it shows only the latest response rather than
        // appending pages; for example, 12 albums arriving after 5 leave 12 rows, with loadedCount
        // at 17 and pageLimit at 12.
        pageLimit = items.size
        loadedCount += items.size
        adapter?.let {
            it.clear()
            it.addItems(items)
            it.notifyDataSetChanged()
        }
        refreshEmptyState()
    }

    override fun createAdapter() = AlbumAdapter(this)

    override fun onItemClickInternal(position: Int, view: View) {}

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.run {
            setTitle(R.string.view_my_album)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setDisplayShowBackEnabled(true)
            // Only the back item is handled; it finishes the host through CommonUtils.
            setOnMenuItemClickListener { id ->
                if (id == R.id.ab_back) CommonUtils.finishFragmentActivity(this@MyAlbumFragment)
            }
        }
    }

    override fun FragmentAlbumBinding.onBindingViewCreated() {
        selectedYear = Calendar.getInstance().get(Calendar.YEAR)
        btnYear.text = selectedYear.toString()
        // The divider is added only if the drawable resolves.
        ResourcesCompat.getDrawable(resources, R.drawable.divider_album, null)?.let { divider ->
            DividerItemDecoration(recyclerView?.context, DividerItemDecoration.VERTICAL).also {
                it.setDrawable(divider)
                recyclerView?.addItemDecoration(it)
            }
        }
        btnYear.setOnClickListener(clickListener)
        btnAuthAlbum.setOnClickListener(clickListener)

        setEmptyText(R.string.empty_my_album)

        fetchAlbums()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 이벤트 수신 시 앨범 목록 재조회
     */
    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: LoginEvent) {
        // Any LoginEvent reloads the list for the current year.
        onRefresh()
    }

    override fun onRefresh() {
        swipeLayout?.isRefreshing = false
        loadedCount = 0
        // Both counters go back to zero, so the fetch below counts as a first load and shows
        // progress.
        pageLimit = loadedCount
        adapter?.run {
            clear()
            notifyDataSetChanged()
        }
        fetchAlbums()
    }

    /**
     * Later pages use the same call and year, so their results replace the list through
     * showAlbums.
     */
    override fun loadNextPage() = fetchAlbums()

    fun fetchAlbums() {
        abstractBinding.btnYear.isEnabled = false
        loading = true
        // Progress is shown only when nothing has loaded since the last refresh; later pages load
        // without it.
        if (loadedCount == 0) showProgress()
        authService.getAlbums(Locale.getDefault().language, selectedYear, chartCallback)
    }

    override fun getSpanCount() = 1

    override fun getLayoutId() = R.layout.frg_album

    companion object {

        private const val DIALOG_FRAGMENT_TAG = "dlg"

        private const val DATA_MIN_YEAR = 2019
    }
}

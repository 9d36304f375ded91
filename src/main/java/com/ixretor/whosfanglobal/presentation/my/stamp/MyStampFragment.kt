/*
 * Shows one category of the user's stamps as a header holding a two-row grid of ten stamp images,
 * above a list of stamp records fetched from the service. The category comes in through the "type"
 * argument written by newInstance and read in onCreate. In onCreateView it picks the header title,
 * the normal images and the highlighted images. onViewCreated attaches the header and empty view,
 * then loadData asks the service, and stampCallback sends every outcome to setData. setData fills
 * the list and highlights as many stamps as there are records. onRefresh clears the list and loads
 * again; it also runs on a RefreshEvent or an expired token.
 */
package com.ixretor.whosfanglobal.presentation.my.stamp

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.RecyclerViewAdapter
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils
import com.ixretor.whosfanglobal.core.common.widget.LineDividerDecoration
import com.ixretor.whosfanglobal.data.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.data.api.apiv4.stamp.V4UserStampModel
import com.ixretor.whosfanglobal.data.api.apiv4.stamp.V4UserStampService
import com.ixretor.whosfanglobal.data.api.response.IxretorBaseResponse
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

@AndroidEntryPoint
class MyStampFragment : Hilt_MyStampFragment<V4UserStampModel, MyStampViewHolder, ViewDataBinding>() {

	/**
	 * Hilt injects this when the fragment attaches, so loadData can only use it after that.
	 */
	@Inject
	lateinit var service: V4UserStampService

	/**
	 * Stamp category sent to the service and matched in onCreateView and updateCount. Any value
	 * other than the four handled strings leaves the header with no title and no stamps.
	 */
	private var type = "ALBUM_CERTIFICATE"

	/**
	 * Reset to 0 on refresh and set to the record count by setData.
	 */
	private var offset: Int = 0

	private var header: View? = null

	private var pnlStamp: ViewGroup? = null

	/**
	 * Highlighted drawables for the current type, chosen in onCreateView and used by setSelected
	 * once data arrives. It stays null for an unknown type, so then nothing is highlighted.
	 */
	private var selectedImages: IntArray? = null

	override fun createAdapter(): RecyclerViewAdapter<V4UserStampModel, MyStampViewHolder> {
		return MyStampListAdapter(resources, false)
	}

	override fun getColumnCount(): Int {
		return 1
	}

	override fun loadData() {
		// With no logged-in account nothing is requested and no progress is shown.
		V4AccountManager.account ?: return
		showProgress()
		isLoading = true
		// The reply always goes to stampCallback, which clears isLoading through setData.
		service.getUserStamp(Locale.getDefault().language, type, stampCallback)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered in onCreate and unregistered in onDestroy, so events are received for the
		// fragment's whole life, not just its view's.
		EventBus.getDefault().register(this)

		// Read here so type is set before onCreateView uses it.
		type = arguments?.getString(ARG_TYPE) ?: "ALBUM_CERTIFICATE"
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)

		// Inflated against recyclerView for layout params but not attached; onViewCreated hands it
		// to the adapter as its header.
		header = inflater.inflate(R.layout.pnl_stamp_header, recyclerView, false)
		pnlStamp = header!!.findViewById(R.id.pnl_stamp)
		val txtTitle = header!!.findViewById<TextView>(R.id.txt_title)

		when (type) {
			"VIDEO_PLAY" -> {
				selectedImages = IMG_VIDEO_SELECTED
				txtTitle.setText(R.string.stamp_title_video)
				initStamp(inflater, IMG_VIDEO)
			}
			"CONTENTS_WRITE" -> {
				selectedImages = IMG_WRITE_SELECTED
				txtTitle.setText(R.string.stamp_title_write)
				initStamp(inflater, IMG_WRITE)
			}
			"RECOMMENDED" -> {
				selectedImages = IMG_RCMD_SELECTED
				txtTitle.setText(R.string.stamp_title_rcmd)
				initStamp(inflater, IMG_RCMD)
			}
			"ALBUM_CERTIFICATE" -> {
				selectedImages = IMG_ALBUM_SELECTED
				txtTitle.setText(R.string.stamp_title_album)
				initStamp(inflater, IMG_ALBUM)
			}
		}

		return view
	}

	/**
	 * The ten stamp views in grid order, indices 0 to 9; setSelected replaces the image at each
	 * index.
	 */
	private var stampViews: Array<ImageView?>? = null

	// Lays out the ten stamps in two rows of five
	private fun initStamp(inflater: LayoutInflater, images: IntArray) {
		var row: ViewGroup = LinearLayout(context)
		pnlStamp!!.addView(row)

		// The images array must hold at least ten entries; each IMG_ array holds exactly ten.
		val targetViews = arrayOfNulls<ImageView>(10)

		for (i in 0..9) {
			val stampView = inflater.inflate(R.layout.img_stamp, row, false) as ImageView
			stampView.setImageResource(images[i])
			row.addView(stampView)

			targetViews[i] = stampView

			// After the fifth stamp a new row begins, so indices 0 to 4 fill the first row and 5
			// to 9 fill the second.
			if (i == 4) {
				row = LinearLayout(context)
				pnlStamp!!.addView(row)
			}
		}

		stampViews = targetViews
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	/**
	 * It has no threadMode, so EventBus calls it on the posting thread.
	 */
	@Subscribe
	fun onEvent(event: RefreshEvent?) {
		onRefresh()
	}

	override fun onListItemClick(position: Int, view: View) {

	}

	override fun onRefresh() {
		// Stops the swipe spinner at once; loadData shows its own progress.
		swipeLayout?.isRefreshing = false
		offset = 0
		totalCount = 0
		// The old items must go before reloading, because setData appends with addAll and would
		// otherwise duplicate them.
		adapter?.clear()
		adapter?.notifyDataSetChanged()
		loadData()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val drawable = ResourcesCompat.getDrawable(resources, R.drawable.divider_stamp, null)
		if (drawable != null) {
			val decoration = LineDividerDecoration(recyclerView?.context, drawable).apply {
				drawFistLine = false
			}
			recyclerView?.addItemDecoration(decoration)
		}

		empty?.setTextColor(Color.parseColor("#687087"))
		empty?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
		setEmptyViewText(R.string.empty_my_stamp)

		// Worked example: if 20 dp is 60 px and the header lays out 300 px tall, the listener
		// below sets the empty view's top margin to 360 px. The empty view's params are treated as
		// FrameLayout params.
		val topMargin = ResourceUtils.dpToPx(context, 20f)
		// Keeps the empty view below the header
		header!!.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
			(empty?.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin + (bottom - top)
			empty?.requestLayout()
		}
		// The header is set before loadData so it is already in place when records arrive.
		adapter?.headerView = header

		loadData()
	}

	private fun setData(data: ArrayList<V4UserStampModel>?) {
		// Cleared before the isAdded check, so a detached fragment is not left marked as loading.
		isLoading = false
		if (!isAdded) return
		hideProgress()
		// Null stands for an error, an empty list and a failed response alike: only the empty view
		// is updated and no stamps are highlighted.
		if (data == null) {
			updateEmptyView()
			return
		}
		// The whole list arrives in one response, so offset and totalCount both equal its size.
		offset = data.size
		totalCount = data.size
		adapter?.addAll(data)
		adapter?.notifyDataSetChanged()
		updateEmptyView()

		// For example, 3 records highlight stamps 0, 1 and 2.
		setSelected(selectedImages)
	}

	private fun setSelected(selected: IntArray?) {
		selected ?: return

		val count = totalCount
		// The loop is bounded by both totalCount and the array size, so 15 records still highlight
		// only the ten stamps.
		for (i in 0 until count) {
			if (i >= selected.size) break
			stampViews?.get(i)?.setImageResource(selected[i])
		}
	}

	private fun updateCount(count: Int) {
		val header = this.header ?: return

		val txtCount = header.findViewById<TextView>(R.id.txt_count)
		when (type) {
			"VIDEO_PLAY" -> txtCount.text = getString(R.string.stamp_count_video, count)
			"CONTENTS_WRITE" -> txtCount.text = getString(R.string.stamp_count_write, count)
			"RECOMMENDED" -> txtCount.text = getString(R.string.stamp_count_rcmd, count)
			"ALBUM_CERTIFICATE" -> txtCount.text = getString(R.string.stamp_count_album, count)
		}
	}

	private val stampCallback = object : V4IxretorChartCallback<IxretorBaseResponse<ArrayList<V4UserStampModel>>>() {

		override fun onResponse(response: IxretorBaseResponse<ArrayList<V4UserStampModel>>?) {
			// Replies that arrive after the fragment is detached are dropped.
			if (!isAdded) return

			// The checks run in this order: missing data, then an empty list, then the success
			// flag. Only a non-empty successful list reaches setData intact.
			when {
				response?.data == null -> setData(null)
				response.data!!.size == 0 -> setData(null)
				!response.isV4Success -> setData(null)
				else -> setData(response.data)
			}
		}

		override fun onError(t: Throwable?) {
			setData(null)

		}

		override fun onTokenExpired(url: String?) {
			// This is a full refresh, and it requests again only if an account is still present.
			onRefresh()
		}
	}

	companion object {
		private const val LIMIT = 25

		const val ARG_TYPE = "type"

		/**
		 * Puts the type in the arguments bundle, which is kept when the fragment is recreated.
		 */
		fun newInstance(type: String): MyStampFragment {
			val fragment = MyStampFragment()
			val args = Bundle()
			args.putString(MyStampFragment.ARG_TYPE, type)
			fragment.arguments = args
			return fragment
		}

		/**
		 * Each category has ten normal and ten highlighted drawables; the same index in both
		 * arrays is the same stamp.
		 */
		private val IMG_ALBUM = intArrayOf(
				R.drawable.img_stamp_01_01, R.drawable.img_stamp_01_02, R.drawable.img_stamp_01_03, R.drawable.img_stamp_01_04, R.drawable.img_stamp_01_05,
				R.drawable.img_stamp_01_06, R.drawable.img_stamp_01_07, R.drawable.img_stamp_01_08, R.drawable.img_stamp_01_09, R.drawable.img_stamp_01_10)

		private val IMG_ALBUM_SELECTED = intArrayOf(
				R.drawable.img_stamp_s_01_01, R.drawable.img_stamp_s_01_02, R.drawable.img_stamp_s_01_03, R.drawable.img_stamp_s_01_04, R.drawable.img_stamp_s_01_05,
				R.drawable.img_stamp_s_01_06, R.drawable.img_stamp_s_01_07, R.drawable.img_stamp_s_01_08, R.drawable.img_stamp_s_01_09, R.drawable.img_stamp_s_01_10)

		private val IMG_VIDEO = intArrayOf(
				R.drawable.img_stamp_02_01, R.drawable.img_stamp_02_02, R.drawable.img_stamp_02_03, R.drawable.img_stamp_02_04, R.drawable.img_stamp_02_05,
				R.drawable.img_stamp_02_06, R.drawable.img_stamp_02_07, R.drawable.img_stamp_02_08, R.drawable.img_stamp_02_09, R.drawable.img_stamp_02_10)

		private val IMG_VIDEO_SELECTED = intArrayOf(
				R.drawable.img_stamp_s_02_01, R.drawable.img_stamp_s_02_02, R.drawable.img_stamp_s_02_03, R.drawable.img_stamp_s_02_04, R.drawable.img_stamp_s_02_05,
				R.drawable.img_stamp_s_02_06, R.drawable.img_stamp_s_02_07, R.drawable.img_stamp_s_02_08, R.drawable.img_stamp_s_02_09, R.drawable.img_stamp_s_02_10)

		private val IMG_WRITE = intArrayOf(
				R.drawable.img_stamp_03_01, R.drawable.img_stamp_03_02, R.drawable.img_stamp_03_03, R.drawable.img_stamp_03_04, R.drawable.img_stamp_03_05,
				R.drawable.img_stamp_03_06, R.drawable.img_stamp_03_07, R.drawable.img_stamp_03_08, R.drawable.img_stamp_03_09, R.drawable.img_stamp_03_10)

		private val IMG_WRITE_SELECTED = intArrayOf(
				R.drawable.img_stamp_s_03_01, R.drawable.img_stamp_s_03_02, R.drawable.img_stamp_s_03_03, R.drawable.img_stamp_s_03_04, R.drawable.img_stamp_s_03_05,
				R.drawable.img_stamp_s_03_06, R.drawable.img_stamp_s_03_07, R.drawable.img_stamp_s_03_08, R.drawable.img_stamp_s_03_09, R.drawable.img_stamp_s_03_10)

		private val IMG_RCMD = intArrayOf(
				R.drawable.img_stamp_04_01, R.drawable.img_stamp_04_02, R.drawable.img_stamp_04_03, R.drawable.img_stamp_04_04, R.drawable.img_stamp_04_05,
				R.drawable.img_stamp_04_06, R.drawable.img_stamp_04_07, R.drawable.img_stamp_04_08, R.drawable.img_stamp_04_09, R.drawable.img_stamp_04_10)

		private val IMG_RCMD_SELECTED = intArrayOf(
				R.drawable.img_stamp_s_04_01, R.drawable.img_stamp_s_04_02, R.drawable.img_stamp_s_04_03, R.drawable.img_stamp_s_04_04, R.drawable.img_stamp_s_04_05,
				R.drawable.img_stamp_s_04_06, R.drawable.img_stamp_s_04_07, R.drawable.img_stamp_s_04_08, R.drawable.img_stamp_s_04_09, R.drawable.img_stamp_s_04_10)
	}
}

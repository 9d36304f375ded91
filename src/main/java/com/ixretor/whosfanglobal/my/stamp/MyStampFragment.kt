/*
 * Shows the user's stamps of one type in a single-column list, under a header that holds a fixed
 * grid of ten stamp images. The type comes from the fragment arguments in onCreate. onCreateView
 * uses it to pick the header title and image sets, and a page load sends it with the device
 * language to StampService. The response arrives through listCallback, which passes either the
 * item list or null to applyResult. applyResult fills the adapter and, for each item received,
 * swaps one header image for its counterpart in the second set. A LoginEvent from EventBus,
 * subscribed for the fragment's lifetime, triggers a full refresh.
 */
package com.ixretor.whosfanglobal.my.stamp

import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.presentation.my.stamp.MyStampListAdapter
import com.ixretor.whosfanglobal.presentation.my.stamp.MyStampViewHolder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import stampapi.StampItem
import stampapi.StampService

@AndroidEntryPoint
class MyStampFragment : Hilt_MyStampFragment<StampItem, MyStampViewHolder, ViewDataBinding>() {
    @Inject
    lateinit var service: StampService
    /**
     * Inflated in onCreateView and handed to the adapter in onViewCreated; onViewCreated uses !!
     * on it, so it relies on onCreateView having run first.
     */
    private var headerView: View? = null
    /**
     * stampCount and loadedCount both hold the size of the last applied list and are zeroed on
     * refresh; loadedCount bounds how many header images applyStampImages swaps.
     */
    private var stampCount: Int = 0
    private var loadedCount: Int = 0
    private var rowContainer: ViewGroup? = null
    /**
     * Ten views filled by buildStampViews in grid order; stays null when stampType matches none of
     * the four cases in onCreateView.
     */
    private var stampViews: Array<ImageView?>? = null
    /**
     * Second image set for the current type, indexed like stampViews; null for an unmatched type,
     * which makes applyStampImages return at once.
     */
    private var thumbIds: IntArray? = null
    /**
     * Default used when no "type" argument is given; onCreate overwrites it before onCreateView
     * reads it.
     */
    private var stampType: String = "ALBUM_CERTIFICATE"
    /**
     * One callback shared by every getMyStamps call; success, failure message and error each end
     * in applyResult, so loading is cleared on every outcome.
     */
    private val listCallback: com.ixretor.whosfanglobal.api.apiv4.callback.V4IxretorChartCallback<response.ApiResponse<ArrayList<stampapi.StampItem>>> =
        object : com.ixretor.whosfanglobal.api.apiv4.callback.V4IxretorChartCallback<response.ApiResponse<ArrayList<stampapi.StampItem>>>() {
            override fun handleSuccess(response: response.ApiResponse<ArrayList<stampapi.StampItem>>?) {
                // A response reaching a detached fragment is dropped before any view is touched.
                if (!isAdded()) {
                    return
                }
                if (response != null && response.data != null) {
                    val data = response.data
                    // Only a non-null, non-empty list with isSuccess reaches the adapter; for
                    // example data of size 0 with isSuccess true still falls through to
                    // applyResult(null) and shows the empty state.
                    if (!(data != null && data.size == 0) && response.isSuccess) {
                        applyResult(response.data)
                        return
                    }
                }
                applyResult(null)
            }

            override fun handleFailureMessage(message: String) {
                // A failure is shown like an empty result.
                applyResult(null)
            }

            override fun handleError(error: Throwable?) {
                applyResult(null)
            }
        }

    override fun loadNextPage() {
        // Without an account nothing is requested, and neither showProgress nor loading is
        // touched.
        if (com.ixretor.whosfanglobal.global.usermanager.V4AccountManager.accountDto == null) {
            return
        }
        showProgress()
        loading = true
        // Language code of the default locale, for example "en", sent along with the stamp type.
        val lang: String =
            java.util.Locale.getDefault().getLanguage()
        service.getMyStamps(lang, stampType, listCallback)
    }

    /**
     * Delivered by EventBus only between register in onCreate and unregister in onDestroy; reloads
     * the list from scratch.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: event.LoginEvent?) {
        onRefresh()
    }

    protected override fun getSpanCount(): Int {
        return 1
    }

    protected override fun createAdapter(): com.ixretor.whosfanglobal.common.ItemListAdapter<stampapi.StampItem, MyStampViewHolder> {
        return MyStampListAdapter(
            resources,
            false
        )
    }

    /**
     * Counts are zeroed and the adapter emptied before requesting, so old items are gone while the
     * new request runs; the swipe spinner is stopped at once since loadNextPage shows its own
     * progress.
     */
    public override fun onRefresh() {
        swipeLayout?.setRefreshing(false)
        stampCount = 0
        loadedCount = 0
        adapter?.clear()
        adapter?.notifyDataSetChanged()
        loadNextPage()
    }

    public override fun onItemClickInternal(position: Int, view: View) {
        // Stamp items are non-clickable
    }

    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy; without it onEvent would never be called.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        val args = getArguments()
        // Must run before onCreateView, which branches on stampType; Android calls onCreate first.
        stampType = args?.getString("type") ?: "ALBUM_CERTIFICATE"
    }

    public override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val drawable: Drawable? =
            ResourcesCompat.getDrawable(resources, R.drawable.divider_stamp, null)
        if (drawable != null) {
            val dividerDecoration =
                com.ixretor.whosfanglobal.common.widget.DividerDecoration(
                    recyclerView?.getContext(),
                    drawable
                )
            dividerDecoration.setShowLastDivider(false)
            recyclerView?.addItemDecoration(dividerDecoration)
        }
        empty?.setTextColor(Color.parseColor("#687087"))
        empty?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        setEmptyText(R.string.empty_my_stamp)
        val offsetPx: Int =
            com.ixretor.whosfanglobal.common.util.DisplayUtil.dpToPx(resources, 20.0f)
        // Keep the empty message just below the stamp header
        headerView!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Runs on each header layout; for example a header with top 0 and bottom 300 px
                // sets the empty text's top margin to 300 plus the 20 dp offset in pixels.
                val headerHeight: Int = bottom - top
                val params: FrameLayout.LayoutParams =
                    empty?.getLayoutParams() as FrameLayout.LayoutParams
                params.topMargin = headerHeight + offsetPx
                empty?.requestLayout()
            }
        })
        // The header is given to the adapter only after onCreateView built its stamp grid, and
        // before the first load.
        adapter?.setHeaderView(headerView)
        // First load for this view; onRefresh and LoginEvent trigger later ones.
        loadNextPage()
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // recyclerView is passed only for layout params and the view is not attached (false); the
        // adapter places it via setHeaderView.
        headerView = inflater.inflate(
            R.layout.pnl_stamp_header,
            recyclerView,
            false
        )
        rowContainer = headerView!!.findViewById<ViewGroup>(R.id.pnl_stamp)
        val txtTitle: TextView = headerView!!.findViewById<TextView>(R.id.txt_title)!!
        // An unmatched type leaves the title, thumbIds and stampViews unset, so the header shows
        // no stamps and later results change no images.
        when (stampType) {
            "ALBUM_CERTIFICATE" -> {
                thumbIds = albumStampThumbs
                txtTitle.setText(R.string.stamp_title_album)
                buildStampViews(inflater, albumStamps)
            }
            "VIDEO_PLAY" -> {
                thumbIds = videoStampThumbs
                txtTitle.setText(R.string.stamp_title_video)
                buildStampViews(inflater, videoStamps)
            }
            "CONTENTS_WRITE" -> {
                thumbIds = writeStampThumbs
                txtTitle.setText(R.string.stamp_title_write)
                buildStampViews(inflater, writeStamps)
            }
            "RECOMMENDED" -> {
                thumbIds = recommendStampThumbs
                txtTitle.setText(R.string.stamp_title_rcmd)
                buildStampViews(inflater, recommendStamps)
            }
        }
        return view
    }

    // Lays out the ten stamps in two rows of five
    private fun buildStampViews(inflater: LayoutInflater, stampIds: IntArray) {
        // The first row is added before any image, so images 0 to 4 land in it.
        var rowView: ViewGroup = LinearLayout(getContext())
        rowContainer!!.addView(rowView)

        val views: Array<ImageView?> = arrayOfNulls<ImageView>(10)
        for (i in 0..9) {
            val imageView: ImageView = inflater.inflate(
                R.layout.img_stamp,
                rowView,
                false
            ) as ImageView
            // stampIds needs at least ten entries; each set in the companion has exactly ten.
            imageView.setImageResource(stampIds[i])
            rowView.addView(imageView)
            views[i] = imageView
            // After the fifth image (index 4) a new row starts, so indices 5 to 9 form the second
            // row; the loop ends at 9, so no third row is made.
            if (i == 4) {
                rowView = LinearLayout(getContext())
                rowContainer!!.addView(rowView)
            }
        }
        stampViews = views
    }

    private fun applyResult(stampItems: ArrayList<stampapi.StampItem>?) {
        // loading is cleared before the isAdded check, so it is reset even for a detached
        // fragment.
        loading = false
        if (!isAdded()) {
            return
        }
        hideProgress()
        // Null stands for an empty list, a failure or an error; the adapter is not cleared here,
        // so it keeps what it held, which is nothing after onRefresh.
        if (stampItems == null) {
            refreshEmptyState()
            return
        }
        stampCount = stampItems.size
        loadedCount = stampItems.size
        // Replaces rather than appends, so each load shows only the latest list.
        adapter?.clear()
        adapter?.addItems(stampItems)
        adapter?.notifyDataSetChanged()
        refreshEmptyState()
        // Header images follow the list, using the loadedCount just set.
        applyStampImages(thumbIds)
    }

    // Swaps the image of one stamp per loaded item for the matching entry of the given set
    private fun applyStampImages(stampIds: IntArray?) {
        if (stampIds == null) {
            return
        }
        // For example 3 items swap stamps 0 to 2; 12 items swap all ten, since indices 10 and 11
        // fail the size check.
        val holdings: Int = loadedCount
        for (i in 0..<holdings) {
            if (i < stampIds.size) {
                stampViews?.get(i)?.setImageResource(stampIds[i])
            }
        }
    }

    companion object {
        /**
         * The "type" key matches what onCreate reads; only the four values handled in onCreateView
         * produce a header grid.
         */
        fun newInstance(type: String): MyStampFragment {
            val fragment = MyStampFragment()
            val args = android.os.Bundle()
            args.putString("type", type)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Each full set pairs by index with the thumb set of its group: entry i of albumStamps is
         * replaced by entry i of albumStampThumbs once at least i+1 items load.
         */
        private val albumStamps = intArrayOf(
            R.drawable.img_stamp_01_01,
            R.drawable.img_stamp_01_02,
            R.drawable.img_stamp_01_03,
            R.drawable.img_stamp_01_04,
            R.drawable.img_stamp_01_05,
            R.drawable.img_stamp_01_06,
            R.drawable.img_stamp_01_07,
            R.drawable.img_stamp_01_08,
            R.drawable.img_stamp_01_09,
            R.drawable.img_stamp_01_10
        )
        private val albumStampThumbs = intArrayOf(
            R.drawable.img_stamp_s_01_01,
            R.drawable.img_stamp_s_01_02,
            R.drawable.img_stamp_s_01_03,
            R.drawable.img_stamp_s_01_04,
            R.drawable.img_stamp_s_01_05,
            R.drawable.img_stamp_s_01_06,
            R.drawable.img_stamp_s_01_07,
            R.drawable.img_stamp_s_01_08,
            R.drawable.img_stamp_s_01_09,
            R.drawable.img_stamp_s_01_10
        )

        /**
         * Pair used for VIDEO_PLAY, shown first and swapped item by item like the album pair.
         */
        private val videoStamps = intArrayOf(
            R.drawable.img_stamp_02_01,
            R.drawable.img_stamp_02_02,
            R.drawable.img_stamp_02_03,
            R.drawable.img_stamp_02_04,
            R.drawable.img_stamp_02_05,
            R.drawable.img_stamp_02_06,
            R.drawable.img_stamp_02_07,
            R.drawable.img_stamp_02_08,
            R.drawable.img_stamp_02_09,
            R.drawable.img_stamp_02_10
        )
        private val videoStampThumbs = intArrayOf(
            R.drawable.img_stamp_s_02_01,
            R.drawable.img_stamp_s_02_02,
            R.drawable.img_stamp_s_02_03,
            R.drawable.img_stamp_s_02_04,
            R.drawable.img_stamp_s_02_05,
            R.drawable.img_stamp_s_02_06,
            R.drawable.img_stamp_s_02_07,
            R.drawable.img_stamp_s_02_08,
            R.drawable.img_stamp_s_02_09,
            R.drawable.img_stamp_s_02_10
        )

        /**
         * Pair used for CONTENTS_WRITE, following the same index pairing.
         */
        private val writeStamps = intArrayOf(
            R.drawable.img_stamp_03_01,
            R.drawable.img_stamp_03_02,
            R.drawable.img_stamp_03_03,
            R.drawable.img_stamp_03_04,
            R.drawable.img_stamp_03_05,
            R.drawable.img_stamp_03_06,
            R.drawable.img_stamp_03_07,
            R.drawable.img_stamp_03_08,
            R.drawable.img_stamp_03_09,
            R.drawable.img_stamp_03_10
        )
        private val writeStampThumbs = intArrayOf(
            R.drawable.img_stamp_s_03_01,
            R.drawable.img_stamp_s_03_02,
            R.drawable.img_stamp_s_03_03,
            R.drawable.img_stamp_s_03_04,
            R.drawable.img_stamp_s_03_05,
            R.drawable.img_stamp_s_03_06,
            R.drawable.img_stamp_s_03_07,
            R.drawable.img_stamp_s_03_08,
            R.drawable.img_stamp_s_03_09,
            R.drawable.img_stamp_s_03_10
        )

        private val recommendStamps = intArrayOf(
            R.drawable.img_stamp_04_01,
            R.drawable.img_stamp_04_02,
            R.drawable.img_stamp_04_03,
            R.drawable.img_stamp_04_04,
            R.drawable.img_stamp_04_05,
            R.drawable.img_stamp_04_06,
            R.drawable.img_stamp_04_07,
            R.drawable.img_stamp_04_08,
            R.drawable.img_stamp_04_09,
            R.drawable.img_stamp_04_10
        )
        /**
         * Last pair, used for RECOMMENDED; like the others it has exactly ten entries, matching
         * the ten views buildStampViews creates.
         */
        private val recommendStampThumbs = intArrayOf(
            R.drawable.img_stamp_s_04_01,
            R.drawable.img_stamp_s_04_02,
            R.drawable.img_stamp_s_04_03,
            R.drawable.img_stamp_s_04_04,
            R.drawable.img_stamp_s_04_05,
            R.drawable.img_stamp_s_04_06,
            R.drawable.img_stamp_s_04_07,
            R.drawable.img_stamp_s_04_08,
            R.drawable.img_stamp_s_04_09,
            R.drawable.img_stamp_s_04_10
        )
    }
}

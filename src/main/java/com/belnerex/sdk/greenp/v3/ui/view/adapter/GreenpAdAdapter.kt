/*
 * Shows a RecyclerView list of ad rows built from a list of AdData, optionally led by a slider row
 * and mixed with native ad views taken from a shared queue. Each change to the source list,
 * category filter, queue or slide data rebuilds a display list (extendsList) from the filtered
 * items and calls notifyDataSetChanged. getItemViewType maps each display entry's class and the
 * layout mode to a view type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder hands the entry to that holder. The category filter lives in the companion
 * object, so every instance shares the last filter set and reloadInstance applies it again. Click
 * listeners are read when holders are created or bound, so they should be set before rows appear.
 */
package com.belnerex.sdk.greenp.v3.ui.view.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.AdLayoutExtendsType
import com.belnerex.sdk.greenp.v3.model.entity.AdLayoutType
import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.entity.SlideAdData
import com.belnerex.sdk.greenp.v3.model.entity.UAdData
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.ColorManager
import com.belnerex.sdk.greenp.v3.ui.SizeManager
import com.belnerex.sdk.greenp.v3.ui.slider.SlideViewAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.concurrent.LinkedBlockingQueue

import kotlin.math.roundToInt

import q.R

import com.belnerex.sdk.greenp.databinding.FeedBinding
import com.belnerex.sdk.greenp.databinding.FeedSignBinding
import com.belnerex.sdk.greenp.databinding.ListBinding
import com.belnerex.sdk.greenp.databinding.ListSignBinding
import com.belnerex.sdk.greenp.databinding.SlideBinding
import com.belnerex.sdk.greenp.databinding.UadNativeAdBinding

class GreenpAdAdapter(itemList: List<AdData>, private val settingData: SettingData) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Builds a fresh adapter and, when a category filter was stored earlier through
         * setCateInfo or filterByCategory, applies it again, so a recreated list keeps the last
         * selection.
         */
        fun reloadInstance(itemList: List<AdData>, settingData: SettingData): GreenpAdAdapter {
            var adapter = GreenpAdAdapter(itemList, settingData)
            GreenpLog.e("isCateInitialize 222: ${::_cate.isInitialized}")
            if(::_cate.isInitialized && ::_subCateSet.isInitialized) {
                adapter.filterByCategory(_cate, _subCateSet)
            }
            return adapter
        }

        /**
         * Shared by every adapter instance and lateinit, so reading them before setCateInfo or
         * filterByCategory throws; that is why refreshExtendsList checks isCateInfoInitialize
         * first.
         */
        private lateinit var _cate: Set<String>
        private lateinit var _subCateSet: Set<Int>

        /**
         * Stores the menu selection without filtering any adapter; it takes effect at the next
         * reloadInstance or the next rebuild of the display list.
         */
        fun setCateInfo(menuStatus: MenuStatus) {
            _cate = menuStatus.menu
            _subCateSet = menuStatus.subMenu
        }

        private val isCateInfoInitialize: Boolean get() {
            GreenpLog.e("isCateInitialize 111: ${::_cate.isInitialized}")
            return ::_cate.isInitialized && ::_subCateSet.isInitialized
        }
    }

    /**
     * itemList is the unfiltered source and filterList the category-filtered subset; what the
     * RecyclerView shows is extendsList.
     */
    private var itemList: List<AdData> = itemList
    private var filterList: List<AdData> = itemList

    /**
     * The constructor fills extendsList with the plain items only, so the slider row and native
     * slots appear only after the first refreshExtends.
     */
    private var extendsList: MutableList<Any> = ArrayList<Any>(itemList.size*2).apply {
        addAll(itemList)
    }

    /**
     * Insertion cursor and growing gap for native ad slots; refreshExtendsList resets both at the
     * start of each rebuild.
     */
    private var current: Int = 2
    private var diff: Int = 4

    /**
     * Also overwrites the shared companion filter. A sub-category set that contains 1000, or an
     * empty set, means no sub-category filtering. Example: cate {"CPA"} with subCate {3} keeps
     * only CPA items whose subCate is 3, while subCate {3, 1000} keeps every CPA item.
     */
    fun filterByCategory(cate: Set<String>, subCate: Set<Int>) {
        _cate = cate
        _subCateSet = subCate
        if(subCate.contains(1000)) {
            setFilterList(itemList.filter { cate.contains(it.cate) }.toList())
        } else {
            val list = itemList.filter { cate.contains(it.cate) }
            setFilterList(if(subCate.size > 0) {
                list.filter { subCate.contains(it.subCate) }.toList()
            } else {
                list.toList()
            })
        }
    }

    /**
     * Replaces the source list and shows it unfiltered; the stored category filter is not applied
     * again here.
     */
    fun refreshItemList(list: List<AdData>) {
        itemList = list
        setFilterList(list)
    }

    /**
     * Passed to SlideViewHolder.bind; when false the slider gets a SlideAdData built with a null
     * first argument and its page indicator is hidden.
     */
    private var isLoadUAdReward = false
    private var itemClickListener: OnItemClickListener? = null
    private var itemSlideViewUAdClickListener : OnItemSliderUAdClickListener? = null
    private var slideAdData: SlideAdData? = null
    /**
     * Stays null until setNativeAdListData; while it is null refreshExtendsList adds no UAdData
     * slots, so the !! in onBindViewHolder is reached only when a queue exists.
     */
    private var uAdNativeAdQueue: LinkedBlockingQueue<View>? = null
    private var _viewType: AdLayoutType = AdLayoutType.LIST

    override fun getItemCount(): Int = extendsList.size

    /**
     * In LIST mode position 0 still takes the feed branch, so the first row is drawn in feed
     * style. Example in LIST mode: an AdData at 0 gives FEED and at 3 gives LIST, and a UAdData at
     * 2 gives UAD_LIST. SlideAdData maps to UAD_SLIDER in both modes.
     */
    override fun getItemViewType(position: Int): Int {
        return if(_viewType == AdLayoutType.LIST && position != 0) {
            when(extendsList[position]) {
                is SlideAdData -> AdLayoutType.UAD_SLIDER.typeValue
                is UAdData -> AdLayoutExtendsType.UAD_LIST.typeValue
                else -> AdLayoutType.LIST.typeValue
            }
        } else {
            when(extendsList[position]) {
                is SlideAdData -> AdLayoutType.UAD_SLIDER.typeValue
                is UAdData -> AdLayoutExtendsType.UAD_FEED.typeValue
                else -> AdLayoutType.FEED.typeValue
            }
        }
    }

    /**
     * The casts depend on getItemViewType and onCreateViewHolder agreeing: AdData entries reach
     * Feed or List holders, UAdData entries the native holders, and SlideAdData the slide holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FeedViewHolder) {
            val item = extendsList[position] as AdData
            holder.bindFeed(item)
        } else if(holder is ListViewHolder) {
            val item = extendsList[position] as AdData
            holder.bindList(item)
        } else if(holder is UADNativeAdViewHolder) {
            // Set before bind because setBase calls it when it takes a native view away from
            // another row. The posted notifyItemChanged rebinds that row later so it pulls another
            // view from the queue, and posting keeps the change out of the current bind pass.
            holder.setRemovedListener(object : UADNativeAdViewHolder.OnRemovedParentHandler {
                override fun onRemoved(position: Int) {
                    holder.itemView.post {
                        notifyItemChanged(position)
                    }
                }
            })
            if(holder is UADNativeAdFeedTypeHolder) {
                holder.bind(position, uAdNativeAdQueue!!)
            } else if(holder is UADNativeAdListTypeHolder) {
                holder.bind(position, uAdNativeAdQueue!!)
            }
        } else if(holder is SlideViewHolder) {
            // Nothing clears a listener here, so a recycled slide holder keeps an earlier listener
            // when the adapter's own is null.
            if(itemClickListener != null)
                holder.setSlideViewClickListener(itemClickListener!!)
            if(itemSlideViewUAdClickListener != null)
                holder.setSlideViewUAdItemClickListener(itemSlideViewUAdClickListener!!)
            // Uses the adapter field, not the display entry; the slider row is added only when
            // slideAdData is non-null, so the !! holds while that row exists.
            holder.bind(slideAdData!!, isLoadUAdReward)
        }
    }

    /**
     * Rebuilds the display list from filterList. The slider goes first only when slide data is
     * set, a category filter is stored, the categories include "CPA" or "All", and the
     * sub-category set contains 1000.
     */
    private fun refreshExtendsList() {
        val size = filterList.size
        extendsList = ArrayList<Any>(size*2)
        if (slideAdData != null && isCateInfoInitialize) {
            if (_cate.contains("CPA") || _cate.contains("All")) {
                if(_subCateSet.contains(1000))
                    extendsList.add(slideAdData!!)
            }
        }
        extendsList.addAll(filterList)
        // Native slots go at display indices 2, 6, 11, 17, and so on, the gap growing by one each
        // time. The loop runs over filterList.size, so with 10 filtered items slots land at 2 and
        // 6, and current then becomes 11, past the last i of 9. Indices count the slider and
        // earlier slots too. Each index is below filterList.size, so it stays within the list.
        uAdNativeAdQueue?.let {
            current = 2
            diff = 4
            for(i in 0 until size) {
                if(i == current) {
                    val tempId = "uad_${i}"
                    // onBindViewHolder never reads this entry, since native holders take their
                    // views from the queue; the entry only reserves the position and view type.
                    extendsList.add(current, UAdData(tempId))
                    current += diff++
                }
            }
        }
    }

    /**
     * This and the setters below rebuild the whole display list and redraw it, so positions taken
     * before the call no longer hold.
     */
    fun setFilterList(list: List<AdData>) {
        filterList = list
        refreshExtends()
    }

    fun getFilterList(): List<AdData> {
        return filterList
    }

    /**
     * One queue serves every native holder: each bind polls a view from the head and offers it
     * back at the tail, so views rotate across slots.
     */
    fun setNativeAdListData(queue: LinkedBlockingQueue<View>) {
        uAdNativeAdQueue = queue
        refreshExtends()
    }

    fun setSlideData(slideAdData: SlideAdData) {
        this.slideAdData = slideAdData
        refreshExtends()
    }

    /**
     * Full rebuild plus notifyDataSetChanged, so no per-item change animations run.
     */
    fun refreshExtends() {
        refreshExtendsList()
        this.notifyDataSetChanged()
    }

    fun getOriginalItemList(): List<AdData> {
        return itemList
    }

    interface OnItemClickListener {
        fun onItemClick(item: AdData)
    }

    interface OnItemSliderUAdClickListener {
        fun onItemClick()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnItemSlideViewUAdClickListener(listener: OnItemSliderUAdClickListener) {
        itemSlideViewUAdClickListener = listener
    }

    /** 이미지를 크게 보여주는 홀더 **/
    class FeedViewHolder(private val _binding: FeedBinding, settingData: SettingData)
        : GreenpViewHolder(_binding.root, settingData) {

        private val listSignBiding: ListSignBinding = _binding.gItemListSign
        private val feedSignBiding: FeedSignBinding = _binding.gItemFeedSign

        /**
         * Picks one of two layouts. With a feed image URL the large media area and feed sign are
         * shown and the list sign hidden; with an empty URL the item falls back to the list icon
         * and list sign. Both branches set every visibility because a recycled holder may still
         * show the other layout.
         */
        fun bindFeed(item: AdData) {
            val action = _binding.gItemAction
            val imageUrl: String
            val mainImage: ImageView
            val title: TextView
            val subTitle: TextView
            val point: TextView
            if(item.feedImageUrl.isNotEmpty()) {
                imageUrl = item.feedImageUrl
                mainImage = _binding.gItemMediaImage
                title = _binding.gItemFeedSign.gItemCommonSign.gItemCommonSignTitle
                subTitle = _binding.gItemFeedSign.gItemCommonSign.gItemCommonSignDesc
                point = _binding.gItemFeedSign.gItemCommonSign.gItemCommonSignPoint

                // MARK: UI 설정
                _binding.gItemFeedSign.root.visibility = View.VISIBLE
                _binding.gItemMediaLayout.visibility = View.VISIBLE

                _binding.gItemListSign.root.visibility = View.GONE
            } else {
                imageUrl = item.listImageUrl
                mainImage = _binding.gItemListSign.gItemListSignIconImage
                title = _binding.gItemListSign.gItemCommonSign.gItemCommonSignTitle
                subTitle = _binding.gItemListSign.gItemCommonSign.gItemCommonSignDesc
                point = _binding.gItemListSign.gItemCommonSign.gItemCommonSignPoint

                // MARK: UI 설정
                _binding.gItemFeedSign.root.visibility = View.GONE
                _binding.gItemMediaLayout.visibility = View.GONE

                _binding.gItemListSign.root.visibility = View.VISIBLE
            }
            _binding.gItemAction.visibility = View.VISIBLE

            // gTypeBackground becomes setBase's commonBackground and the feed ad-type background
            // its typeBackground.
            val typeBackground = _binding.gTypeBackground
            val adtypeBackground = _binding.gAdtypeFeedBackground

            setBase(item, typeBackground, adtypeBackground, imageUrl, mainImage, title, subTitle, point, action)
        }
    }

    class ListViewHolder(private val _binding: ListBinding, settingData: SettingData)
        : GreenpViewHolder(_binding.root, settingData) {

        private val listSignBiding: ListSignBinding = _binding.gItemListSign
        /**
         * Always uses the list icon and listImageUrl; unlike bindFeed there is no layout switch.
         */
        fun bindList(item: AdData) {
            val title = listSignBiding.gItemCommonSign.gItemCommonSignTitle
            val subTitle = listSignBiding.gItemCommonSign.gItemCommonSignDesc
            val point = _binding.gItemListSign.gItemCommonSign.gItemCommonSignPoint
            val action = _binding.gItemAction
            val mainImage = listSignBiding.gItemListSignIconImage
            val imageUrl = item.listImageUrl

            val typeBackground = _binding.gTypeBackground
            val adtypeBackground = _binding.gAdtypeListBackground

            setBase(item, typeBackground, adtypeBackground, imageUrl, mainImage, title, subTitle, point, action)
        }
    }

    /**
     * Binding logic shared by the Feed and List holders. itemData keeps the last bound item, so
     * the click listener attached once at creation reports the current item after recycling.
     */
    open class GreenpViewHolder(private val _binding: View, private val settingData: SettingData) : RecyclerView.ViewHolder(_binding) {
        private var itemData: AdData? = null
        private var imageTarget: CustomTarget<Drawable>? = null
        fun setBase(item: AdData,
                    commonBackground: View,
                    typeBackground: View,
                    mainImageUrl: String,
                    mainImage: ImageView,
                    title: TextView,
                    subTitle: TextView,
                    point: TextView,
                    action: TextView
                    ) {

            // MARK: 단계형(M) 광고는 테마 색을 섞은 배경으로 표시
            itemData = item
            // Turn type "M" tints both backgrounds with a mix of white and the theme color. Every
            // other turn type resets them to transparent and the resource color, which a recycled
            // holder needs after showing an "M" item.
            itemData?.let {
                if(it.turnType == "M") {
                    val resultColor: Int = ColorManager.getMixColor(Color.parseColor("#FFFFFFFF"), Color.parseColor(settingData.themeColor))
                    commonBackground.setBackgroundColor(resultColor)
                    typeBackground.backgroundTintList = ColorStateList.valueOf(resultColor)
                }
                else {
                    commonBackground.setBackgroundColor(Color.TRANSPARENT)
                    typeBackground.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            _binding.context, R.color.green_background_ad_type_button_color
                        )
                    )
                }
            }

            // Clearing the previous target first cancels an older load on this recycled holder, so
            // a slow image for a former item cannot land on the new one.
            imageTarget?.let { Glide.with(_binding.context).clear(it) }
            imageTarget = Glide.with(_binding.context)
                .load(mainImageUrl)
                .placeholder(R.drawable.novad_ic_default_brand_image)
                .into(object : CustomTarget<Drawable>() {
                    // The target writes to whichever mainImage the caller passed, either the feed
                    // media image or the list icon, so the placeholder and result go to the
                    // visible view.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        mainImage.setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                        mainImage.setImageDrawable(drawable)
                    }

                    override fun onLoadCleared(drawable: Drawable?) {
                    }
                })
            title.text = item.title
            // SHOP items show their price text in the subtitle slot.
            subTitle.text = if(item.cate == "SHOP") item.priceForm else item.subTitle
            // Unknown action kinds leave the button label empty.
            action.text = when(item.actionText) {
                "CPA" -> "참여하기"
                "SHOP" -> "쇼핑하기"
                "NEWS" -> "뉴스보기"
                else -> ""
            }

            // MARK: 버튼 타입 처리
            val buttonType = GradientDrawable()
            // A new rounded drawable is made on each bind; the radius of 8 is in pixels, as
            // GradientDrawable takes it. Color.parseColor throws IllegalArgumentException for a
            // btnColor, fontColor or themeColor it cannot parse.
            buttonType.cornerRadius = 8f
            buttonType.setColor(Color.parseColor(settingData.btnColor))
            action.background = buttonType
            action.setTextColor(Color.parseColor(settingData.fontColor))

            point.text = item.pointForm
            point.setTextColor(Color.parseColor(settingData.themeColor))

            // Runs after pointForm is set, so the "M" text wraps the formatted points: a pointForm
            // of "500P" becomes "단계별 최대 500P 지급!".
            itemData?.let { if(it.turnType == "M") {
                point.text = "단계별 최대 ${point.text} 지급!" }
            }
        }

        /**
         * Called once from onCreateViewHolder. A click before the first bind does nothing because
         * itemData is still null, and long clicks are consumed without action.
         */
        fun setOnClickListener(listener: OnItemClickListener) {
            _binding.setOnClickListener { itemData?.let { listener.onItemClick(it) } }
            _binding.setOnLongClickListener { true }
        }
    }

    class SlideViewHolder(private val binding: SlideBinding, private val settingData: SettingData) : RecyclerView.ViewHolder(binding.root) {
        private var itemClickListener: OnItemClickListener? = null
        private var itemUAdClickListener: OnItemSliderUAdClickListener? = null
        /**
         * Creates and attaches a new SlideViewAdapter on every bind. With UAd reward loading off,
         * the slide data is rebuilt with a null first argument and the page indicator hidden; with
         * it on, the indicator is shown and tied to the pager.
         */
        fun bind(data: SlideAdData, isLoadUAdReward: Boolean) {
            val adapter = SlideViewAdapter(binding.root.context, if(isLoadUAdReward) data else SlideAdData(null, data.adData), settingData)
            // Each click listener is passed on only when set; onBindViewHolder sets them only
            // when the adapter has them.
            itemClickListener?.let { adapter.setItemClickListener(it) }
            itemUAdClickListener?.let { adapter.setUAdClickListener(it) }
            adapter.setOwnerViewPager(binding.gSlideViewPager)
            binding.gSlideViewPager.adapter = adapter
            if(!isLoadUAdReward) {
                binding.gSlideIndicator.visibility = View.GONE
            } else {
                binding.gSlideIndicator.visibility = View.VISIBLE
                binding.gSlideIndicator.setupWithViewPager(binding.gSlideViewPager, true)
            }
        }

        fun setSlideViewClickListener(itemClickListener: OnItemClickListener) {
            this.itemClickListener = itemClickListener
        }

        fun setSlideViewUAdItemClickListener(itemClickListener: OnItemSliderUAdClickListener) {
            this.itemUAdClickListener = itemClickListener
        }
    }

    /**
     * Feed style shows the ad body and footer and hides the header.
     */
    class UADNativeAdFeedTypeHolder(private val binding : UadNativeAdBinding) : UADNativeAdViewHolder(binding) {
        fun bind(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>) {
            val parent = super.setBase(position, uAdNativeAdQueue)
            parent?.let {
                val header = it.findViewById<View>(R.id.duad_native_ad_header)
                val body = it.findViewById<View>(R.id.duad_native_ad_body)
                val footer = it.findViewById<View>(R.id.duad_native_ad_footer)

                body.visibility = View.VISIBLE
                footer.visibility = View.VISIBLE
                header.visibility = View.GONE
            }

        }
    }

    /**
     * List style shows only the header, copying the title and description from the body's views
     * into it, then hides body and footer to give a compact row from the same native view.
     */
    class UADNativeAdListTypeHolder(private val binding : UadNativeAdBinding) : UADNativeAdViewHolder(binding) {
        fun bind(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>) {
            val parent = super.setBase(position, uAdNativeAdQueue)
            parent?.let {
                val header = it.findViewById<View>(R.id.duad_native_ad_header)
                val body = it.findViewById<View>(R.id.duad_native_ad_body)
                val footer = it.findViewById<View>(R.id.duad_native_ad_footer)

                val title = header.findViewById<TextView>(R.id.duad_native_ad_title)
                val desc = header.findViewById<TextView>(R.id.duad_native_ad_desc)

                header.visibility = View.VISIBLE
                title.text = body.findViewById<TextView>(R.id.duad_native_ad_title).text
                desc.text= body.findViewById<TextView>(R.id.duad_native_ad_desc).text
                body.visibility = View.GONE
                footer.visibility = View.GONE
            }

        }
    }

    /**
     * Hosts one native ad view from the shared queue per bind; removedHandler must be set before
     * setBase so that a row losing its view can be refreshed.
     */
    open class UADNativeAdViewHolder(private val binding : UadNativeAdBinding) : RecyclerView.ViewHolder(binding.root) {

        private var removedHandler: OnRemovedParentHandler? = null

        interface OnRemovedParentHandler {
            fun onRemoved(position: Int)
        }

        /**
         * Returns the view polled from the queue head, or null when the queue is empty, in which
         * case the container is hidden. Because the view is offered back at the tail, a queue of N
         * views serves any number of slots, and a view still attached to another row is moved
         * here.
         */
        fun setBase(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>): View? {
            val nativeAdView: View? = uAdNativeAdQueue.poll()
            nativeAdView?.also { parent ->
                    binding.gNativeAdContainer.also {
                        // The container gets 5 dp top and bottom margins, converted to pixels and
                        // rounded; existing margin params are reused, or else new wrap-content
                        // ones are made.
                        it.visibility = View.VISIBLE
                        (it.layoutParams as? ViewGroup.MarginLayoutParams
                            ?: ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                            .apply { topMargin = SizeManager.dpToPx(5.0F).roundToInt();bottomMargin = topMargin }
                            .also { ll -> it.layoutParams = ll }

                    }

                    parent.findViewById<TextView>(R.id.duad_native_ad_label).also { duad_native_ad_label ->
                        // 다른 부모에 붙어 있던 광고 뷰는 떼어낸 뒤 이 홀더로 옮김
                        val removedParent = (parent.parent)
                        (removedParent as? ViewGroup)?.takeIf { it !== binding.root }?.also {
                            (it.layoutParams as? ViewGroup.MarginLayoutParams
                                ?: ViewGroup.MarginLayoutParams(
                                    WRAP_CONTENT,
                                    WRAP_CONTENT
                                )).apply { topMargin = 0; bottomMargin = 0 }.also { cl ->
                                it.layoutParams = cl
                            }
                            // A previous parent other than this holder's root gets zero margins
                            // and is hidden, since it no longer holds an ad.
                            it.visibility = View.GONE
                            // Only a parent that is itself a RecyclerView row has an adapter
                            // position; the handler set in onBindViewHolder then schedules that
                            // row to rebind.
                            val previous = (it.parent as? RecyclerView)?.getChildAdapterPosition(it) ?: RecyclerView.NO_POSITION
                            if (previous != RecyclerView.NO_POSITION) removedHandler?.onRemoved(position = previous)
                            // Detached before the addView below, which throws
                            // IllegalStateException for a child that still has a parent.
                            it.removeView(parent)
                        }

                        // The label is hidden and the view stretched to full width, then the root
                        // is emptied before adding it, so a rebind never stacks two ad views.
                        binding.root.also { dn ->
                            duad_native_ad_label.visibility = View.GONE
                            parent.layoutParams = RelativeLayout.LayoutParams(
                                MATCH_PARENT,
                                WRAP_CONTENT
                            )
                            dn.removeAllViews()
                            dn.addView(parent)
                        }
                    }
                }
            // 사용한 광고 뷰는 큐 뒤로 다시 넣어 돌려씀
            nativeAdView?.let { uAdNativeAdQueue.offer(it) }
            // Empty queue: the container is hidden so the slot shows no ad frame.
            if(nativeAdView == null)
                binding.gNativeAdContainer.also {
                        it.visibility = View.GONE
                    }
            return nativeAdView
        }

        fun setRemovedListener(listener: OnRemovedParentHandler) {
            removedHandler = listener
        }
    }

    /**
     * Every view type that getItemViewType returns has a branch; any other value throws. Feed and
     * list holders get the item click listener only if one is set now, so a later
     * setOnItemClickListener does not reach holders already created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTypePosition: Int
    ): RecyclerView.ViewHolder {
        GreenpLog.d("RecyclerView onCreateViewHolder : $viewTypePosition")
        if (viewTypePosition == AdLayoutType.FEED.typeValue) {
            val binding = FeedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FeedViewHolder(binding, settingData).also { itemClickListener?.let { l -> it.setOnClickListener(l) } }
        } else if (viewTypePosition == AdLayoutType.LIST.typeValue) {
            val binding = ListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ListViewHolder(binding, settingData).also { itemClickListener?.let { l -> it.setOnClickListener(l) } }
        }
        else if(viewTypePosition == AdLayoutExtendsType.UAD_LIST.typeValue) {
            val binding = UadNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UADNativeAdListTypeHolder(binding)
        }
        else if(viewTypePosition == AdLayoutExtendsType.UAD_FEED.typeValue) {
            val binding = UadNativeAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UADNativeAdFeedTypeHolder(binding)
        }
        else if(viewTypePosition == AdLayoutType.UAD_SLIDER.typeValue) {
            val binding = SlideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SlideViewHolder(binding, settingData)
        }
        throw IllegalArgumentException("Invalid view type")
    }

    /**
     * Does not refresh; the slider picks the value up at its next bind.
     */
    fun setUAdRewardEnable(enable: Boolean) {
        isLoadUAdReward = enable
    }

    /**
     * Only stores the mode; rows change type at the next refresh, such as refreshExtends.
     */
    fun setViewType(type: AdLayoutType) {
        _viewType = type
    }
}

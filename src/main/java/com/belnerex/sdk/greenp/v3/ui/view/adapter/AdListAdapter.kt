/*
 * Builds the rows of an ad list for a RecyclerView by merging three kinds of entries into one
 * list. Category filtering narrows the source AdData list into filterList. Every change to the
 * filter, the slide data or the native-view queue then rebuilds extendsList, which holds an
 * optional slide row, the filtered ads, and UAdData placeholders at growing gaps. getItemViewType
 * maps each entry and the current AdViewType to a view type, and onCreateViewHolder picks the
 * matching holder for it. The UAd holders move pre-built native views out of a shared
 * LinkedBlockingQueue, and when a view leaves another row they post a change for that row so it is
 * bound again.
 */
package com.belnerex.sdk.greenp.v3.ui.view.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdViewType
import com.belnerex.sdk.greenp.v3.ButtonStyle
import com.belnerex.sdk.greenp.v3.ColorHelper
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.CommonItemBinding
import com.belnerex.sdk.greenp.v3.DetailLayoutBinding
import com.belnerex.sdk.greenp.v3.DimenConverter
import com.belnerex.sdk.greenp.v3.FeedItemBinding
import com.belnerex.sdk.greenp.v3.FramePairBinding
import com.belnerex.sdk.greenp.v3.GreenpConfig
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ListType
import com.belnerex.sdk.greenp.v3.Res
import com.belnerex.sdk.greenp.v3.MenuStatus
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ShapeStyle
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.TabPagerBinding
import com.belnerex.sdk.greenp.v3.UAdData
import com.belnerex.sdk.greenp.v3.ui.slider.SlideViewAdapter
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.roundToInt

/**
 * Adapter whose rows come from extendsList rather than itemList. Every public setter that changes
 * content rebuilds the whole list and calls notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class AdListAdapter (private var itemList: List<AdData>, private val settingData: SettingData) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Category state lives in the companion, so it is shared by every adapter instance and
     * outlives any one of them.
     */
    companion object {
        private var _cate: Set<String>? = null
        private var _subCateSet: Set<Int>? = null
        /**
         * True only when both the category set and the subcategory set have been stored.
         * refreshExtendsList needs both before it can decide whether to show the slide row.
         */
        private fun isCateInfoInitialize(): Boolean {
            GreenpLog.e("isCateInitialize 111: ${_cate != null}")
            return _cate != null && _subCateSet != null
        }
        /**
         * Creates a new adapter and, if categories were stored earlier, filters it by them right
         * away. The new instance therefore opens with the previous filter and not the full list.
         */
        fun reloadInstance(itemList: List<AdData>, settingData: SettingData): AdListAdapter {
            return AdListAdapter(itemList, settingData).apply {
                GreenpLog.e("isCateInitialize 222: ${_cate != null}")
                if(_cate != null && _subCateSet != null) filterByCategory(_cate!!, _subCateSet!!)
            }
        }
        /**
         * Stores the menu and submenu sets without filtering any adapter; they take effect on the
         * next reloadInstance or list rebuild.
         */
        fun setCateInfo(menuStatus: MenuStatus){
            _cate = menuStatus.menu
            _subCateSet = menuStatus.subMenu
        }
    }

    /**
     * Handed to feed and list holders only in onCreateViewHolder, so it has to be set before rows
     * are created to reach them. The slide holder receives it again on every bind.
     */
    private var itemClickListener: ItemClickListener? = null
    private var itemSlideViewUAdClickListener: SlideUAdClickListener? = null
    /**
     * Called after each rebuild and notify in refreshExtends.
     */
    private var onRefreshed: (() -> Unit)? = null

    private var slideAdData: SlideAdData? = null
    /**
     * Pool of native ad views that the UAd holders take from and put back; while it is null, no
     * UAdData rows are inserted.
     */
    private var uAdNativeAdQueue: LinkedBlockingQueue<View>? = null
    /**
     * Read by getItemViewType. Changing it with setViewType does not notify, so rows keep their
     * old type until the next refresh.
     */
    private var _viewType = AdViewType.LIST
    /**
     * Index of the next UAdData insertion, and the gap growth after it. Both are reset at the
     * start of every rebuild.
     */
    private var current: Int = 2
    private var diff: Int = 4
    private var isLoadUAdReward = false

    /**
     * Starts out as the whole source list, so an unfiltered adapter shows every item.
     */
    private var _filterList: List<AdData> = itemList
    /**
     * Holds only the plain ads until the first refresh adds slide and UAdData entries. The
     * capacity of twice the item count leaves room for those extra entries.
     */
    private var extendsList = ArrayList<Any>(itemList.size * 2).apply { addAll(_filterList) }

    /**
     * Assigning this always rebuilds extendsList and notifies, even when the same list is assigned
     * again.
     */
    var filterList: List<AdData>
        set(filteredList) {
            _filterList = filteredList
            refreshExtends()
        }
        get() {
            return _filterList
        }

    /**
     * Rebuilds the rows in a fixed order: the slide first, so it sits at index 0, then the
     * filtered ads, then UAdData entries inserted between them. Inserting the UAdData entries last
     * keeps their indices measured over the final list.
     */
    private fun refreshExtendsList() {
        val originSize = filterList.size
        extendsList = ArrayList(originSize * 2)
        //1. Slide Data
        if(slideAdData != null && isCateInfoInitialize()) {
            // The slide row needs the "CPA" or "All" category together with subcategory 1000; any
            // other combination leaves it out.
            if(_cate!!.contains("CPA") || _cate!!.contains("All")) {
                if(_subCateSet!!.contains(1000)) extendsList.add(slideAdData!!)
            }
        }
        //2. List Data
        extendsList.addAll(filterList)
        //3. UAd Data
        if(uAdNativeAdQueue != null) {
            // Gaps start at 4 and grow by one after each insertion. With 12 ads and no slide,
            // entries go in at indices 2, 6 and 11, giving 15 rows.
            current = 2
            diff = 4
            originSize.let {
                for (i in 0 until it) {
                    // i stays below the original count, and each earlier insertion adds a row, so
                    // current never goes past the end of extendsList.
                    if (i == current) {
                        // 데이터 확장
                        extendsList.add(current, UAdData("uad_${i}"))
                        current += diff
                        diff++
                    }
                }
            }
        }
    }
    /**
     * Category와 Subcategory로 AdData를 필터링합니다.
     * @param cate 필터링할 카테고리 집합
     * @param subCate 필터링할 서브 카테고리 집합
     */
    fun filterByCategory(cate: Set<String>, subCate: Set<Int>) {
        // The sets are stored in the shared companion fields, so later rebuilds and reloadInstance
        // use them too.
        _cate = cate
        _subCateSet = subCate
        // Subcategory 1000 switches off subcategory matching: only the category check is applied.
        // Setting filterList triggers the rebuild.
        if(subCate.contains(1000)) {
            val temp = itemList
                .filter { it.cate in cate }
            filterList = temp.toList()
            return
        }

        // 1. Category 필터링
        val cateFiltered = itemList
            .filter { it.cate in cate }
        // 2. SubCategory 필터링 (SubCategory가 있는 경우에만)
        filterList = if (subCate.isNotEmpty()) {
            // An empty subcategory set keeps every item of the matching categories. Otherwise an
            // item must match both sets.
            cateFiltered
                .filter { it.subCate in subCate }
                .toList()
        } else {
            // SubCategory가 없는 경우 모든 SubCategory 요소를 포함
            cateFiltered.toList()
        }
    }

    /**
     * Counts the slide and UAdData rows too, so the count can be larger than filterList.size.
     */
    override fun getItemCount(): Int {
        return extendsList.size
    }

    /**
     * The type comes from the runtime class of the entry. UAdData uses ListType values, while ads
     * and the slide use AdViewType values, and onCreateViewHolder maps each of these values to a
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (_viewType == AdViewType.LIST && position != 0) {
            when (extendsList[position]) {
                is SlideAdData -> AdViewType.UAD_SLIDER.typeValue
                is UAdData -> ListType.UAD_LIST.typeValue
                else -> AdViewType.LIST.typeValue
            }
        } else {
            // In FEED mode, ads get the feed layout and UAdData entries the feed-style native
            // holder.
            when (extendsList[position]) {
                is SlideAdData -> AdViewType.UAD_SLIDER.typeValue
                is UAdData -> ListType.UAD_FEED.typeValue
                else -> AdViewType.FEED.typeValue
            }
        }
    }
    /**
     * 원본 아이템 리스트를 반환합니다.
     * 카테고리로 필터링되기 전의 모든 아이템을 반환합니다.
     * @return 원본 AdData 리스트
     */
    fun getOriginalItemList(): List<AdData> {
        return itemList
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen these holders only for AdData entries.
        when (holder) {
            is FeedViewHolder -> holder.bindFeed(extendsList[position] as AdData)
            is ListViewHolder -> holder.bindList(extendsList[position] as AdData)
            is UAdBaseViewHolder -> {
                // The listener is replaced on every bind. The position it receives is the row that
                // lost its native view, not the row being bound.
                holder.setRemovedListener( object : UAdBaseViewHolder.RemovedListener {
                    override fun onRemoved(position: Int) {
                        // Posting defers the notify past the current bind or layout pass;
                        // RecyclerView throws an IllegalStateException if it is notified while it
                        // computes a layout.
                        holder.itemView.post {
                            notifyItemChanged(position)
                        }
                    }
                })
                // UAdData rows exist only while the queue is set, so the queue is not null here.
                when (holder) {
                    is UAdFeedViewHolder -> holder.bind(position, uAdNativeAdQueue!!)
                    is UAdListViewHolder -> holder.bind(position, uAdNativeAdQueue!!)
                }
            }
            is SlideViewHolder -> {
                // Listeners go to the holder before bind, because bind copies them into a new
                // slide adapter.
                itemClickListener?.let { holder.setSlideViewClickListener(it) }
                itemSlideViewUAdClickListener?.let { holder.setSlideViewUAdItemClickListener(it) }
                // Nothing is rebound if the slide data was never set.
                slideAdData?.let { holder.bind(it, isLoadUAdReward) }
            }
        }
    }

    /**
     * Inflates the layout that matches the view type. Only feed and list holders get the click
     * listener here; UAd and slide holders get theirs in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AdViewType.FEED.typeValue) {
            val view = LayoutInflater.from(parent.context).inflate(Res.Layout.feed_item, parent, false)
            val binding = FeedItemBinding.bind(view)
            FeedViewHolder(binding, settingData).apply {
                itemClickListener?.let { setOnClickListener(it) }
            }
        } else if (viewType == AdViewType.LIST.typeValue) {
            val view = LayoutInflater.from(parent.context).inflate(Res.Layout.detail_layout, parent, false)
            val binding = DetailLayoutBinding.bind(view)
            ListViewHolder(binding, settingData).apply {
                itemClickListener?.let { setOnClickListener(it) }
            }
        } else if (viewType == ListType.UAD_LIST.typeValue) {
            // Both UAd holders share one frame layout and differ only in which sign of the native
            // view they show.
            UAdListViewHolder(FramePairBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == ListType.UAD_FEED.typeValue){
            UAdFeedViewHolder(FramePairBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }else if (viewType == AdViewType.UAD_SLIDER.typeValue){
            val view = LayoutInflater.from(parent.context).inflate(Res.Layout.tab_pager, parent, false)
            val binding = TabPagerBinding.bind(view)
            SlideViewHolder(binding, settingData)
        } else{
            // Reached for any view type value that getItemViewType does not return.
            throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The order matters: the list is rebuilt before the notify, and the callback runs last, so it
     * sees the new item count.
     */
    fun refreshExtends() {
        refreshExtendsList()
        notifyDataSetChanged()
        onRefreshed?.invoke()
    }

    /**
     * Resets the filter to the whole new list. The stored category sets are not reapplied until
     * filterByCategory or reloadInstance runs.
     */
    fun refreshItemList(list: List<AdData>) {
        itemList = list
        filterList = itemList
    }

    /**
     * Adds UAdData rows from now on. The queue is used by reference, so views added to it later
     * are visible to the holders.
     */
    fun setNativeAdListData(uAdNativeAdQueue: LinkedBlockingQueue<View>) {
        this.uAdNativeAdQueue = uAdNativeAdQueue
        refreshExtends()
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    fun setOnItemSlideViewUAdClickListener(listener: SlideUAdClickListener){
        itemSlideViewUAdClickListener = listener
    }

    fun setRefreshListener(onRefreshed: (() -> Unit)) {
        this.onRefreshed = onRefreshed
    }

    /**
     * Triggers a rebuild, but the slide row appears only if the category rules in
     * refreshExtendsList allow it.
     */
    fun setSlideData(slideAdData: SlideAdData) {
        this.slideAdData = slideAdData
        refreshExtends()
    }

    /**
     * Only stores the mode. Call a refreshing setter or notify afterwards so the rows take the new
     * type.
     */
    fun setViewType(type: AdViewType) {
        _viewType = type
    }

    /**
     * Read only when a slide row is bound; it does not refresh the list.
     */
    fun setUAdRewardEnable(isLoadUAdReward: Boolean) {
        this.isLoadUAdReward = isLoadUAdReward
    }

    /**
     * Shared binding for feed and list rows. The subclasses choose the views, and setBase fills
     * them the same way for both.
     */
    open class BaseViewHolder(
        private val _binding: View,
        private val settingData: SettingData,
    ) : RecyclerView.ViewHolder(_binding) {
        /**
         * Holds the item of the latest bind, so the click listener installed once at creation
         * always reports the current item.
         */
        private var itemData: AdData? = null
        /**
         * Kept so that the previous image request can be cleared when a recycled holder is bound
         * again.
         */
        private var mainImageTarget: CustomTarget<*>? = null

        /**
         * Fills one row: the background by turnType, the main image through Glide, the title and
         * subtitle, the point label and the optional point icon. The action view is always hidden
         * here.
         */
        fun setBase(
            item: AdData,
            commonBackground: View,
            typeBackground: View,
            mainImageUrl: String,
            mainImage: ImageView,
            title: TextView,
            subTitle: TextView,
            point : CommonItemBinding,
            action: TextView,
        ){
            itemData = item
            var subText: String?
            val pointTextView = point.pointText
            val pointBackground = point.pointLayout
            val pointIconView = point.pointIcon
            // For turnType "M", both backgrounds use a mix of white and the theme color.
            // parseColor throws IllegalArgumentException if themeColor is not a valid color
            // string.
            if (itemData!!.turnType == "M") {
                val mixColor = ColorHelper.getMixColor(Color.WHITE, Color.parseColor(settingData.themeColor))
                commonBackground.setBackgroundColor(mixColor)
                typeBackground.backgroundTintList = ColorStateList.valueOf(mixColor)
            } else {
                commonBackground.setBackgroundColor(Color.TRANSPARENT)
                typeBackground.backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_background)
            }

            // The suffix check is case-sensitive, so a ".GIF" URL takes the static-image path.
            val isGifType = mainImageUrl.endsWith(".gif")
            // Clearing the old target first stops an earlier, slower load from writing its image
            // into this row after a rebind.
            mainImageTarget?.let { Glide.with(_binding.context).clear(it) }
            if (isGifType) {
                mainImageTarget = Glide.with(_binding.context).asGif().load(mainImageUrl).placeholder(Res.Drawable.item_image_default).into(object: CustomTarget<GifDrawable>(){
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                        mainImage.setImageDrawable(resource)
                        // The GIF is started by hand, because drawing it through a CustomTarget
                        // does not start its animation.
                        resource.start()
                    }
                })
            } else {
                mainImageTarget = Glide.with(_binding.context).load(mainImageUrl).placeholder(Res.Drawable.item_image_default).into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(drawable: Drawable?) {
                    }
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        mainImage.setImageDrawable(resource)
                    }
                })
            }

            title.text = item.title

            // SHOP items show their price text instead of the subtitle.
            subText = if (item.cate == "SHOP") item.priceForm else item.subTitle
            subTitle.text = subText

            // The action view is hidden after the subclass has set it visible, so it stays hidden
            // for every row that goes through setBase.
            action.visibility = View.GONE

            // A new rounded background is built on every bind, so recycled rows do not share one
            // drawable.
            val pointTextBackgroundDrawable = ButtonStyle(ColorPalette.gr4_accent_alpha_20).getDrawable(ShapeStyle.FILLED_ROUNDED)
            pointTextView.text = item.pointForm
            pointTextView.setTypeface(Typeface.create(pointTextView.typeface, Typeface.BOLD))
            pointTextView.setTextColor(ColorPalette.gr4_text_main)
            pointTextView.setBackgroundColor(Color.TRANSPARENT)
            // Runs after the point text is set, so "M" items show the point amount inside the
            // fixed phrase.
            if (itemData!!.turnType == "M") {
                pointTextView.text = "단계별 최대 ${pointTextView.text} 지급!"
            }
            pointBackground.visibility = View.VISIBLE
            pointBackground.background = pointTextBackgroundDrawable
            val pointUrl = settingData.pointUrl
            // A null or empty pointUrl hides the icon and skips the load.
            if (pointUrl?.isNotEmpty() == true) {
                pointIconView.visibility = View.VISIBLE
                Glide.with(pointIconView.context)
                    .load(settingData.pointUrl)
                    .placeholder(Res.Drawable.point_icon_default)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            pointIconView.setImageDrawable(resource)
                        }

                        override fun onLoadCleared(drawable: Drawable?) {
                        }
                    })
            } else {
                pointIconView.visibility = View.GONE
            }
        }
        /**
         * The long-click handler returns true, so long presses are consumed and do not lead to a
         * click.
         */
        fun setOnClickListener(listener: ItemClickListener) {
            _binding.setOnClickListener {
                itemData?.let {
                    listener.onItemClick(it)
                }
            }
            _binding.setOnLongClickListener{
                return@setOnLongClickListener true
            }
        }

    }

    /**
     * Row for FEED mode. It switches between a large media layout and a compact list layout within
     * one item view.
     */
    class FeedViewHolder(private val _binding: FeedItemBinding, settingData: SettingData) : BaseViewHolder(_binding.rootLayout, settingData){
        private val listSignBiding by lazy{_binding.listSign}
        private val feedSignBiding by lazy{_binding.feedSign}
        /**
         * Items with a feed image use the media image and the feed sign; the others use the list
         * sign and its badge image. A GIF URL wins over the static one when it is present.
         */
        fun bindFeed(item: AdData) {
            val actionTextView = _binding.action

            var imageUrl : String
            var icon : ImageView
            var headingTextView : TextView
            var subTextView : TextView
            var binding : CommonItemBinding
            if (item.feedImageUrl.isNotEmpty()) {
                imageUrl = if (item.feedImageGifUrl.isNullOrEmpty()) item.feedImageUrl else item.feedImageGifUrl!!
                icon = _binding.mediaImage
                headingTextView = _binding.feedSign.contentBinding.title
                subTextView = _binding.feedSign.contentBinding.description
                binding = _binding.feedSign.contentBinding

                _binding.feedSign.rootLayout.visibility = View.VISIBLE
                _binding.adBadge.visibility = View.VISIBLE
                _binding.listSign.rootLayout.visibility = View.GONE
            }
            else {
                imageUrl = if (item.listImageGifUrl.isNullOrEmpty()) item.listImageUrl else item.listImageGifUrl!!
                icon = _binding.listSign.badgeImageView
                headingTextView = _binding.listSign.cardBinding.title
                subTextView = _binding.listSign.cardBinding.description
                binding = _binding.listSign.cardBinding

                _binding.feedSign.rootLayout.visibility = View.GONE
                _binding.adBadge.visibility = View.GONE
                _binding.listSign.rootLayout.visibility = View.VISIBLE
            }
            // Set visible here but hidden again inside setBase.
            _binding.action.visibility = View.VISIBLE

            val commonBackground = _binding.typeBackground
            val typeBackground = _binding.adtypeBackground

            //set padding
            commonBackground?.post {
                // Runs after the post, once the view is attached. It applies the configured
                // listSpace in dp as equal top and bottom padding.
                val space = DimenConverter.dpToPx(GreenpConfig.INSTANCE.listSpace)
                val marginTop = space.toInt()
                commonBackground.setPadding(
                    commonBackground.paddingLeft,
                    marginTop,
                    commonBackground.paddingRight,
                    marginTop
                )
            }

            // Hands the views chosen above to the shared fill logic.
            setBase(item, commonBackground, typeBackground,
                imageUrl, icon, headingTextView, subTextView,binding, actionTextView)
        }
    }

    /**
     * Row for LIST mode, which always uses the list-image layout.
     */
    class ListViewHolder(private val _binding: DetailLayoutBinding, settingData: SettingData) : BaseViewHolder(_binding.rootLayout, settingData){
        private val listSignBiding by lazy{_binding.layoutProfileDetailItem}
        fun bindList(item: AdData) {
            val headingTextView = listSignBiding.cardBinding.title
            val subTextView = listSignBiding.cardBinding.description
            val binding = _binding.layoutProfileDetailItem.cardBinding
            val actionTextView = _binding.greenpTextViewProfile
            val icon = listSignBiding.badgeImageView

            // Prefers the GIF URL when it is neither null nor empty.
            var imageUrl = if (item.listImageGifUrl.isNullOrEmpty()) item.listImageUrl else item.listImageGifUrl!!

            val commonBackground = _binding.constraintlayout
            val typeBackground = _binding.constraintLayoutTitle

            //set padding
            commonBackground?.post {
                // Same padding rule as the feed row: listSpace converted to pixels, applied to top
                // and bottom.
                val space = DimenConverter.dpToPx(GreenpConfig.INSTANCE.listSpace)
                val marginTop = space.toInt()
                commonBackground.setPadding(
                    commonBackground.paddingLeft,
                    marginTop,
                    commonBackground.paddingRight,
                    marginTop
                )
            }

            setBase(item, commonBackground, typeBackground,
                imageUrl, icon, headingTextView, subTextView,binding, actionTextView)
        }
    }

    /**
     * ViewHolder for drawing the slide view
     */
    class SlideViewHolder(private val binding: TabPagerBinding, private val settingData: SettingData) : RecyclerView.ViewHolder(binding.rootLayout){
        /**
         * Both are copied into the new SlideViewAdapter made in bind, so they must be set before
         * bind runs.
         */
        private var itemClickListener: ItemClickListener? = null
        private var itemUAdClickListener: SlideUAdClickListener? = null

        /**
         * Builds a new pager adapter on every bind, so pages always reflect the latest data and
         * listeners.
         */
        fun bind(data: SlideAdData, isUadActive: Boolean) {
            // With UAd off, the slide keeps only its adData part and drops the first value.
            val slideAdData = if (!isUadActive) SlideAdData(null, data.adData) else data
            val viewPager = binding.pager
            val adapter = SlideViewAdapter(binding.rootLayout.context, slideAdData, settingData)

            // The pager must be handed to the adapter before the pager is given that adapter.
            itemClickListener?.let { adapter.setItemClickListener(it) }
            itemUAdClickListener?.let {  adapter.setUAdClickListener(it) }
            adapter.setOwnerViewPager(viewPager)
            viewPager.adapter = adapter

            val tabLayout = binding.tabs

            // Tabs are shown and linked to the pager only when UAd is active; otherwise they are
            // hidden.
            if (!isUadActive) {
                tabLayout.visibility = View.GONE
            } else {
                tabLayout.visibility = View.VISIBLE
                binding.tabs.setupWithViewPager(viewPager, true)
            }
        }
        fun setSlideViewClickListener(listener: ItemClickListener){
            this.itemClickListener = listener
        }
        fun setSlideViewUAdItemClickListener(listener: SlideUAdClickListener){
            this.itemUAdClickListener = listener
        }
    }

    /**
     * ViewHolder for drawing a UAd native ad in list form
     */
    class UAdListViewHolder(private val binding: FramePairBinding): UAdBaseViewHolder(binding){
        fun bind(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>) {
            // Does nothing when the queue had no view for this row.
            setBase(position, uAdNativeAdQueue)?.let { adView ->
                val listSign = adView.findViewById<View>(Res.Id.g_item_list_sign)!!
                val feedSign = adView.findViewById<View>(Res.Id.g_item_feed_sign)!!

                val footerIndicator = adView.findViewById<View>(Res.Id.g_item_media_card)!!
                // The title and description are looked up under the list sign so the feed sign's
                // text can be copied into them.
                val titleText = listSign.findViewById<TextView>(Res.Id.g_item_common_sign_title)!!
                val subTitleText = listSign.findViewById<TextView>(Res.Id.g_item_common_sign_desc)!!

                listSign.visibility = View.VISIBLE
                // 기존 피드를 숨기고, 변형할 리스트에 데이터를 복사합니다.
                titleText.text = feedSign.findViewById<TextView>(Res.Id.g_item_common_sign_title)!!.text
                subTitleText.text = feedSign.findViewById<TextView>(Res.Id.g_item_common_sign_desc)!!.text
                feedSign.visibility = View.GONE
                footerIndicator.visibility = View.GONE

                // Shows the ad label and hides the point layout inside the list sign's detail
                // area.
                val detailLayout: View? = listSign.findViewById(Res.Id.g_item_common_sign)
                if(detailLayout != null){
                    val listTitle: GreenpTextView? = detailLayout.findViewById(Res.Id.g_item_common_sign_ad_imp)
                    listTitle?.visibility = View.VISIBLE

                    detailLayout.findViewById<View>(Res.Id.g_item_common_sign_point_layout)?.visibility = View.GONE
                    val subTitle: GreenpTextView? = detailLayout.findViewById(Res.Id.g_item_common_sign_desc)
                    if(listTitle != null && subTitle != null){
                        // The description is narrowed to its measured width only when it fits in
                        // the title width minus the label width. Example: title 600 px and label
                        // 120 px give 480 px, so text measuring 300 px gets a width of 300. Before
                        // layout both widths are 0, so nothing is changed.
                        val maxWidth = titleText.width - listTitle.width
                        val textWidth = subTitle.paint.measureText(subTitle.text.toString())
                        if (textWidth < maxWidth){
                            subTitle.layoutParams = LinearLayout.LayoutParams(textWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                            subTitle.requestLayout()
                            subTitle.invalidate()
                        }
                    }
                }
                detailLayout?.requestLayout()
                detailLayout?.invalidate()
            }
        }
    }

    /**
     * Feed-style native row: shows the feed sign and the media card and hides the list sign.
     */
    class UAdFeedViewHolder(private val binding: FramePairBinding): UAdBaseViewHolder(binding) {
        fun bind(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>) {
            setBase(position, uAdNativeAdQueue)?.let { adView ->
                val listSign = adView.findViewById<View>(Res.Id.g_item_list_sign)!! // ListSign
                val feedSign = adView.findViewById<View>(Res.Id.g_item_feed_sign)!! // FeedSign
                val footerIndicator = adView.findViewById<View>(Res.Id.g_item_media_card)!!
                // The title width used for the fit check comes from the feed sign here.
                val titleText = feedSign.findViewById<TextView>(Res.Id.g_item_common_sign_title)!!

                feedSign.visibility = View.VISIBLE
                footerIndicator.visibility = View.VISIBLE
                // 리스트 사인을 숨깁니다.
                listSign.visibility = View.GONE

                val detailLayout: View? = feedSign.findViewById(Res.Id.g_item_common_sign)
                if(detailLayout != null){
                    val listTitle: GreenpTextView? = detailLayout.findViewById(Res.Id.g_item_common_sign_ad_imp)
                    listTitle?.visibility = View.VISIBLE
                    detailLayout.findViewById<View>(Res.Id.g_item_common_sign_point_layout)?.visibility = View.GONE
                    val subTitle: GreenpTextView? = detailLayout.findViewById(Res.Id.g_item_common_sign_desc)
                    if(listTitle != null && subTitle != null){
                        // Same fit rule as the list variant, measured against the feed title.
                        val maxWidth = titleText.width - listTitle.width
                        val textWidth = subTitle.paint.measureText(subTitle.text.toString())
                        if (textWidth < maxWidth){
                            subTitle.layoutParams = LinearLayout.LayoutParams(textWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                            subTitle.requestLayout()
                            subTitle.invalidate()
                        }
                    }
                }
                detailLayout?.requestLayout()
                detailLayout?.invalidate()
            }
        }
    }

    /**
     * The root is leftFrame. Each bind moves one native view from the shared queue into
     * leftColumn.
     */
    open class UAdBaseViewHolder(private val binding: FramePairBinding): RecyclerView.ViewHolder(binding.leftFrame){
        /**
         * Set again on every bind by onBindViewHolder; it is told when another row loses its view
         * to this one.
         */
        private var removedHandler: RemovedListener? = null
        /**
         * Takes the head view from the queue and re-offers it at the tail, so a small pool rotates
         * through many rows. Returns the view, or null when the queue was empty.
         */
        fun setBase(position: Int, uAdNativeAdQueue: LinkedBlockingQueue<View>): View? {
            val adView = uAdNativeAdQueue.poll()
            if (adView != null) {
                // Looks for the native layout's background container. If it has one, the container
                // takes the list background and its first child loses its start and end margins.
                val nativeContainer = adView.findViewById<ConstraintLayout>(Res.Id.g_type_background)
                if (nativeContainer != null) {
                    nativeContainer.setBackgroundColor(ColorPalette.gr4_background)

                    // The container's first child must have ConstraintLayout.LayoutParams, or the
                    // cast throws.
                    val mediaContainer = nativeContainer[0]
                    val params = mediaContainer.layoutParams as ConstraintLayout.LayoutParams
                    params.marginStart = 0
                    params.marginEnd = 0
                }
                //container 마진 조절
                binding.leftColumn.apply {
                    // Gives the column a 5 dp top and bottom margin. It builds wrap-content margin
                    // params when the current params have no margins.
                    visibility = View.VISIBLE
                    (layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )).apply {
                        val margin: Int = DimenConverter.dpToPx(5.0F).roundToInt()
                        bottomMargin = margin
                        topMargin = margin
                        layoutParams = this
                    }
                }

                // The view must contain this action text, or the non-null assertion throws. It is
                // hidden below.
                val titleText = adView.findViewById<TextView>(Res.Id.g_item_action)!!

                // A view already shown in another row is taken out of that row. That row's wrapper
                // is collapsed and hidden, and the row is reported so it can be bound again.
                adView.parent?.let { parent ->
                    (parent as? ViewGroup)?.let { parentView ->
                        (parentView.layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )).apply {
                            topMargin = 0
                            bottomMargin = 0
                            parentView.layoutParams = this
                        }
                        parentView.visibility = View.GONE
                        // The listener is set again on every bind, and the position passed here is
                        // the position of the slot that loses the view.
                        val lostPosition = ownerPosition(parentView)
                        if (lostPosition != RecyclerView.NO_POSITION) removedHandler?.onRemoved(lostPosition)
                        // The listener runs before the view is detached; its notify is posted, so
                        // the rebind happens after this move is done.
                        parentView.removeView(adView)
                    }
                }

                titleText.visibility = View.GONE

                // New RelativeLayout params fill the column's width, replacing those of the former
                // parent.
                adView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // Clears whatever view an earlier bind left in this column.
                binding.leftColumn.removeAllViews()
                binding.leftColumn.addView(adView)
            }
            // The view goes back to the queue tail while it stays attached here, so a later bind
            // can take it away from this row.
            adView?.let { uAdNativeAdQueue.offer(it) }
            if(adView == null)
            {
                // An empty queue leaves this row with a hidden column.
                binding.leftColumn.visibility = View.GONE
            }
            return adView
        }

        fun setRemovedListener(listener: RemovedListener) {
            this.removedHandler = listener
        }

        /**
         * Walks up from the view to the direct child of the RecyclerView and returns that child's
         * adapter position. Returns NO_POSITION when no RecyclerView is found above it.
         */
        private fun ownerPosition(view: View): Int {
            var child: View = view
            var parent = child.parent
            while (parent is View && parent !is RecyclerView) {
                child = parent
                parent = child.parent
            }
            return (parent as? RecyclerView)?.getChildAdapterPosition(child) ?: RecyclerView.NO_POSITION
        }

        interface RemovedListener{
            fun onRemoved(position: Int)
        }
    }
    /**
     * Gets the AdData of the clicked feed or list row; it is also passed on to the slide adapter.
     */
    interface ItemClickListener {
        fun onItemClick(item: AdData)
    }

    /**
     * Click callback for the slide's UAd content; it carries no item.
     */
    interface SlideUAdClickListener{
        fun onItemClick()
    }
}

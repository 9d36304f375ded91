/*
 * Feeds a ViewPager one or two banner pages built from one SlideAdData: an optional UAd action
 * image URL, then the GreenAd item. For each page, instantiateItem inflates a SlideItemBinding,
 * styles and wires it by item type, and loads its image with Glide. It then adds the root to the
 * container and returns that root, which isViewFromObject and destroyItem use as the page key.
 * Click listeners and the owning ViewPager are set after construction. The pager must be set
 * before page 0 is instantiated for the slider height to be adjusted.
 */
package com.belnerex.sdk.greenp.v3.ui.slider

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.DimenConverter
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.belnerex.sdk.greenp.v3.ImageOptions

import com.belnerex.sdk.greenp.databinding.SlideItemBinding

/**
 * Slide Banner adapter 입니다.
 */
class SlideViewAdapter(private val context: Context, data: SlideAdData, private val settingData: SettingData) : PagerAdapter() {
    // slider 에 표출할 item 리스트 입니다.(String = uad action image, AdData = greenad contents)
    private val extendsList = mutableListOf<Any>()
    // ad item click listener
    private var itemClickListener: AdListAdapter.ItemClickListener? = null
    // uad action item click listener
    private var itemUAdClickListener: AdListAdapter.SlideUAdClickListener? = null
    // slider banner
    private var viewPager: ViewPager? = null
    // slider view holder
    private var viewContainer : ViewGroup? = null

    /**
     * Insertion order fixes page positions. When an action image URL exists, it is page 0 and the
     * ad is page 1; otherwise the ad alone is page 0.
     */
    init {
        data.uAdActionImageUrl?.run{ extendsList.add(this) } // uad action banner
        extendsList.add(data.adData) // greenad item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = extendsList.size

    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        viewContainer = container
        SlideItemBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
            var imageUrl = ""

            val item = extendsList[position]
            // Only String and AdData values are put in extendsList, so exactly one branch runs for
            // each page.
            when(item){
                // uad action item slider view
                is String -> {
                    imageUrl = item
                    button.run{
                        visibility = View.VISIBLE
                        // parseColor accepts #RRGGBB, #AARRGGBB or a known color name, and throws
                        // IllegalArgumentException for an unparsable string.
                        backgroundTintList = ColorStateList.valueOf(Color.parseColor(settingData.btnColor))
                    }
                    titleText.setTextColor(Color.parseColor(settingData.fontColor))

                    root.setOnClickListener {
                        itemUAdClickListener?.onItemClick()
                    }
                }
                // greenad item slider view
                is AdData -> {
                    imageUrl = item.feedImageUrl
                    button.visibility = View.GONE

                    root.setOnClickListener {
                        itemClickListener?.onItemClick(item)
                    }
                }
            }

            // The drawable goes into a CustomTarget instead of straight into the ImageView.
            // onResourceReady sets it, and onLoadCleared leaves the last image in place.
            Glide.with(context).load(imageUrl).apply(ImageOptions.DEFAULT).into(object : CustomTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    image.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) { }
            })

            // PagerAdapter expects instantiateItem to add the page view to the container itself
            // before returning it.
            viewContainer?.addView(root)

            // 첫 item 의 content 높이에 맞춰 slider 높이를 조정
            if(position == 0 && viewPager != null){
                // Posting delays the read until after layout, since measuredHeight is 0 before
                // content is measured. For example, 180px of content and a dpToPx result of 40.0
                // set the pager height to 220px.
                content.post{
                    val contentHeight = content.measuredHeight
                    val padding = DimenConverter.dpToPx(20f)

                    viewPager?.run{
                        layoutParams = layoutParams.apply{ height = padding.toInt() + contentHeight }
                        GreenpLog.e("test-slide height : $contentHeight / ${layoutParams.height}")

                        // Only the UAd action page shows the button. Raising its elevation draws
                        // it above the content.
                        if(button.visibility == View.VISIBLE){
                            button.elevation = 10f
                            root.invalidate()
                        }
                    }
                }
            }
            return root
        }
    }

    /**
     * The object here is the root view that instantiateItem returned, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    fun setItemClickListener(listener: AdListAdapter.ItemClickListener) {
        itemClickListener = listener
    }

    fun setUAdClickListener(listener: AdListAdapter.SlideUAdClickListener){
        itemUAdClickListener = listener
    }

    /**
     * If this is not called before page 0 is created, the pager keeps its original layout height.
     */
    fun setOwnerViewPager(owner: ViewPager){
        this.viewPager = owner
    }
}

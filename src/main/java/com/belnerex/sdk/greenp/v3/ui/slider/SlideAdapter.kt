package com.belnerex.sdk.greenp.v3.ui.slider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.bumptech.glide.Glide

/** Pages of the list's slide row: the UAd reward page (when it has an image) and the rolling ad. */
class SlideAdapter(private val context: Context, private val data: SlideAdData, private val settingData: SettingData) : PagerAdapter() {
    private var itemClickListener: AdListAdapter.ItemClickListener? = null
    private var uAdClickListener: AdListAdapter.SlideUAdClickListener? = null
    private var owner: ViewPager? = null

    fun setItemClickListener(listener: AdListAdapter.ItemClickListener) { itemClickListener = listener }
    fun setUAdClickListener(listener: AdListAdapter.SlideUAdClickListener) { uAdClickListener = listener }
    fun setOwnerViewPager(owner: ViewPager) { this.owner = owner }

    override fun getCount(): Int = if (data.uAdActionImageUrl == null) 1 else 2

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page: View = if (position == 0 && data.uAdActionImageUrl != null) {
            ImageView(context).also { image ->
                Glide.with(context).load(data.uAdActionImageUrl).into(image)
                image.setOnClickListener { uAdClickListener?.onItemClick() }
            }
        } else {
            GreenpTextView(context).also { text ->
                text.text = data.adData.title
                text.setOnClickListener { itemClickListener?.onItemClick(data.adData) }
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

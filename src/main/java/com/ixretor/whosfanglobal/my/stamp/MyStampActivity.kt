/*
 * Shows stamp lists for four categories, each a MyStampFragment, in a ViewPager2 kept in step with
 * a TabLayout of custom tab views. Selecting a tab moves the pager, and pageChangeCallback selects
 * the matching tab when the user swipes. The tab listener switches each tab between its selected
 * and unselected panels. The activity registers with EventBus during onInitView and unregisters in
 * onDestroy, and any FinishEvent received in between closes it.
 */
package com.ixretor.whosfanglobal.my.stamp

import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.my.CreditPagerAdapter
import com.ixretor.whosfanglobal.splash.BaseBindingActivity
import event.FinishEvent
import databinding.ActStampBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class MyStampActivity : BaseBindingActivity<ActStampBinding>(R.layout.act_stamp), WFToolbar.OnMenuItemClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Fades the header as the app bar collapses, using alpha = 1 - |offset / range|. For example,
     * an offset of -150 with a range of 300 gives 0.5, and a fully collapsed bar gives 0.
     */
    val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        binding.layoutHeader.root.alpha = 1 - abs(verticalOffset.toFloat() / appBarLayout!!.totalScrollRange.toFloat())
    }

    /**
     * The select call fires onTabSelected, which sets the pager to the position it already shows,
     * so the two do not loop. The !! relies on there being a tab for every page, which holds
     * because each has four.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            binding.tabLayout.getTabAt(position)!!.select()
        }
    }

    /**
     * The same icon goes to both pnl_selected and img. The view is inflated unattached because the
     * TabLayout attaches it once it is set as a tab's customView.
     */
    private fun createTabView(inflater: LayoutInflater, iconId: Int, titleId: Int): View {

        val tabView = inflater.inflate(R.layout.tab_stamp, binding.tabLayout, false)

        tabView.findViewById<ImageView>(R.id.pnl_selected)!!.setImageResource(iconId)
        tabView.findViewById<ImageView>(R.id.img)!!.setImageResource(iconId)
        tabView.findViewById<TextView>(R.id.txt_top)!!.setText(titleId)

        return tabView
    }

    /**
     * Always shows exactly one of the two panels. The !! requires a customView, which every tab
     * built in onInitView has.
     */
    private fun updateTabState(tab: TabLayout.Tab, selected: Boolean) {

        val tabView = tab.customView!!

        if (selected) {
            tabView.findViewById<View>(R.id.pnl_selected)!!.visibility = View.VISIBLE
            tabView.findViewById<View>(R.id.pnl_unselected)!!.visibility = View.GONE
        } else {
            tabView.findViewById<View>(R.id.pnl_selected)!!.visibility = View.GONE
            tabView.findViewById<View>(R.id.pnl_unselected)!!.visibility = View.VISIBLE
        }
    }

    override fun ActStampBinding.onInitView() {

        binding.setActivity(this@MyStampActivity)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this@MyStampActivity)

        // Toolbar
        binding.toolbar.apply {
            setTitle(R.string.view_my_stamp)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setOnMenuItemClickListener(this@MyStampActivity)
        }

        val inflater = LayoutInflater.from(this@MyStampActivity)

        // Tab Layout
        binding.tabLayout.let {

            it.addTab(it.newTab().apply {
                customView = createTabView(inflater, R.drawable.btn_stamp_album, R.string.album)
            })
            it.addTab(it.newTab().apply {
                customView = createTabView(inflater, R.drawable.btn_stamp_video, R.string.video)
            })
            it.addTab(it.newTab().apply {
                customView = createTabView(inflater, R.drawable.btn_stamp_post, R.string.write_post)
            })
            it.addTab(it.newTab().apply {
                customView = createTabView(inflater, R.drawable.btn_stamp_rcmd, R.string.recommender)
            })

            it.addOnTabSelectedListener(this@MyStampActivity)
        }

        // The fragment order must match the tab order, because tab positions and page indexes are
        // used interchangeably.
        val fragments = ArrayList<Fragment>().apply {
            add(MyStampFragment.newInstance("ALBUM_CERTIFICATE"))
            add(MyStampFragment.newInstance("VIDEO_PLAY"))
            add(MyStampFragment.newInstance("CONTENTS_WRITE"))
            add(MyStampFragment.newInstance("RECOMMENDED"))
        }

        // View Pager
        binding.viewPager.let {
            val adapter = CreditPagerAdapter(this@MyStampActivity, fragments)
            it.adapter = adapter
            // With four pages, a limit of 4 keeps every page alive, so all four lists stay loaded.
            it.offscreenPageLimit = 4
            it.registerOnPageChangeCallback(pageChangeCallback)
        }

        // TabLayout selects the first tab as soon as it is added, which happens before this
        // listener is attached. Without this call, tab 0 would never show its selected panel.
        onTabSelected(binding.tabLayout.getTabAt(0))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any FinishEvent posted while the activity is registered closes it. The event's contents are
     * not read.
     */
    @Subscribe
    fun onEvent(event: FinishEvent?) {
        finish()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {

        updateTabState(tab!!, true)

        // Animates to the matching page, so tab index n shows fragments[n].
        binding.viewPager.setCurrentItem(tab.position, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        updateTabState(tab!!, false)
    }

    /**
     * Tapping the current tab again does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onMenuItemClick(id: Int) {
        // Only the toolbar's back item is handled, and it finishes the activity.
        when (id) {
            R.id.ab_back -> {
                finish()
            }
        }
    }
}

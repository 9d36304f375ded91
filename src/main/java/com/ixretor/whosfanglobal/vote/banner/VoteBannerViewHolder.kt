/*
 * Shows banners from bannerList as fragments in a ViewPager2 with a circle indicator, and advances
 * them every five seconds. A coroutine loop on the main dispatcher sends an empty message to a
 * main-looper Handler, whose callback moves to the next page and wraps to the first after the
 * last. Once registered on the pager, pageChangeCallback stops the loop when the user drags,
 * restarts it when the pager settles, and keeps currentPage equal to the selected page.
 * setupViewPager has to run before the loop starts, because nextPage reads the pager's adapter.
 */
package com.ixretor.whosfanglobal.vote.banner

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList
import databinding.VoteBannerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.ceil

class VoteBannerViewHolder(
    private val bannerList: List<RollingBannerList>,
    private val binding: VoteBannerBinding,
    private val adapter: VoteBannerAdapter
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Updated by onPageSelected, so after a swipe the auto-scroll continues from the page the user
     * chose.
     */
    private var currentPage = 0
    // Set to 1 while the user drags, so auto-scroll restarts once the pager is idle again
    private var scrollDirection = -1

    /**
     * The running auto-scroll loop, or null after it is stopped.
     */
    private var job: Job? = null

    /**
     * The callback runs on the main thread, where the pager may be changed; returning true marks
     * the message as handled.
     */
    val handler = Handler(Looper.getMainLooper()) {
        nextPage()
        true
    }

    private fun nextPage() {
        val currentItem = binding.viewPager.currentItem
        val totalItem = binding.viewPager.adapter?.itemCount
        // With 3 banners, item 2 goes back to 0; from item 1, ++currentPage gives 2.
        if (currentItem == totalItem!! - 1) {
            binding.viewPager.currentItem = 0
            currentPage = 0
        } else {
            val page = ceil(bannerList.size / 2.toDouble()).toInt()
            binding.viewPager.currentItem = ++currentPage
        }
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                stopViewPagerAutoScroll()
                scrollDirection = 1
            } else if (state == ViewPager2.SCROLL_STATE_IDLE && scrollDirection > 0) {
                startViewPagerAutoScroll()
                scrollDirection = -1
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            setCurrentPage(position)
        }
    }

    fun setupViewPager() {
        // Cleared first, so calling setup again does not add a second copy of each fragment.
        adapter.fragments.clear()
        if (bannerList.isNotEmpty()) {
            val listSize = bannerList.size
            for (i in 1..listSize) {
                adapter.addFragment(VoteBannerFragment.newInstance(bannerList[i-1]))
            }
        }
        val bannerCount = adapter.itemCount

        val circleIndicator = binding.circleIndicator
        val previewViewPager2 = binding.viewPager

        previewViewPager2.adapter = adapter
        previewViewPager2.setCurrentItem(0)
        // A limit equal to the count keeps every banner page created. With no banners the default
        // is used, because ViewPager2 does not accept 0.
        previewViewPager2.offscreenPageLimit = if (bannerCount == 0) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else bannerCount

        binding.circleIndicator.setViewPager(previewViewPager2)
        circleIndicator.setViewPager(previewViewPager2)
    }

    fun startViewPagerAutoScroll() {
        CoroutineScope(Dispatchers.Main).launch {
            // Cancelling the previous loop keeps two loops from both sending messages, which would
            // advance pages twice as often.
            job?.cancel()
            job = launch {
                while(isActive) {
                    delay(5000)
                    handler.sendEmptyMessage(0)
                }
            }
        }
    }

    fun stopViewPagerAutoScroll() {
        CoroutineScope(Dispatchers.Main).launch {
            job?.let {
                if(it.isActive) {
                    // Waits until the loop has ended before job is cleared.
                    it.cancelAndJoin()
                    job = null
                }
            }
        }
    }
}

/*
 * Serves banner pages from a list of fragment instances that addFragment fills. ViewPager2 asks
 * createFragment for each page and uses the item ids to match pages it has saved.
 */
package com.ixretor.whosfanglobal.vote.banner

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the vote banner carousel, one VoteBannerFragment per banner.
 */
class VoteBannerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * addFragment does not notify the pager. getItemId and containsItem use each fragment's
     * hashCode as its id, so a page is kept only while that same instance is in the list.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}

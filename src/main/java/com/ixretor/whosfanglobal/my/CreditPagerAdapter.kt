/*
 * Hands ViewPager2 the fragments in list order. The page count is the list size, and each call
 * returns the stored instance rather than a new one.
 */
package com.ixretor.whosfanglobal.my

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of the credit screen: one usage list per tab, in the given order.
 */
class CreditPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

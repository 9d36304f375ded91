/*
 * Tests paging in the coupon list. 100 coupons are seeded for one user, and the list is opened
 * from the My tab. The first load must show 75 rows, and scrolling to the last loaded row must
 * fetch the remaining 25 so the list ends at coupon-100.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.openMyTab
import com.ixretor.whosfanglobal.my.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.MyRoutes

@RunWith(RobolectricTestRunner::class)
class MyCouponFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    @Test
    fun theCouponListShowsTheServersCouponsAndLoadsTheNextPageOnScroll() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        // Titles run from coupon-1 to coupon-100 in insertion order, which the first-row and
        // last-row checks rely on.
        for (i in 1..100) MyRoutes.addCoupon(server, idx, "coupon-$i", "2026-01-02 10:00:00")
        val main = openMyTab()
        main.supportFragmentManager.findFragmentByTag("MyFragment")!!.requireView().findViewById<View>(R.id.btn_view_my_coupon)!!.performClick()
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.supportFragmentManager.findFragmentByTag("MyCouponFragment")!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

        // The first load asks for three pages of 25.
        val first = waitFor("the first row") { list.findViewHolderForAdapterPosition(0) }
        assertEquals("coupon-1", first.itemView.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        // 75 is three pages of 25 out of the 100 seeded coupons.
        assertEquals(75, list.adapter!!.itemCount)

        // Position 74 is the last loaded row, and reaching it triggers the next page: 75 + 25 =
        // 100.
        list.scrollToPosition(74)
        waitFor("the next page") { list.adapter!!.itemCount == 100 }
        list.scrollToPosition(99)
        // The row must be laid out before findViewHolderForAdapterPosition returns it, so the test
        // waits after scrolling.
        val last = waitFor("the last row") { list.findViewHolderForAdapterPosition(99) }
        assertEquals("coupon-100", last.itemView.findViewById<TextView>(R.id.txt_title)!!.text.toString())
    }
}

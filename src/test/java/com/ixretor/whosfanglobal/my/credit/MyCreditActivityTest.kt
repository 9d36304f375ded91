/*
 * Checks the credit page's balance and its three tabs of entries. Two entries are posted on the
 * server, and the account is refetched so the balance is current. The screen is then reached
 * through myPage and the recorded started intent. rows waits for the given tab's fragment to hold
 * a list with the expected count, then reads each row's title and amount.
 */
package com.ixretor.whosfanglobal.my.credit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import com.ixretor.whosfanglobal.my.userinfo.myPage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.UserRoutes

@RunWith(RobolectricTestRunner::class)
class MyCreditActivityTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** The titles and amounts a usage tab lists once loaded. */
    private fun rows(screen: MyCreditActivity, tab: Int, count: Int): List<String> {
        val list = waitFor("tab $tab") {
            // "f$tab" is the tag ViewPager2's FragmentStateAdapter gives the fragment at that
            // position when item ids equal positions. The list is searched for because it may sit
            // deep in the page's layout.
            screen.supportFragmentManager.findFragmentByTag("f$tab")?.view?.let { v -> findList(v) }?.takeIf { it.adapter?.itemCount == count }
        }
        return (0 until count).map { i ->
            val holder = list.findViewHolderForAdapterPosition(i)!!.itemView
            holder.findViewById<TextView>(R.id.txt_title)!!.text.toString() + " " + holder.findViewById<TextView>(R.id.txt_credit)!!.text
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView in the view tree, or null if there is
     * none.
     */
    private fun findList(v: View): RecyclerView? = v as? RecyclerView ?: (v as? android.view.ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) }
    }

    @Test
    fun theCreditPageShowsTheBalanceAndAllEarnedAndUsedEntries() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        UserRoutes.credit(server, idx, 500, "EARN", "EVENT")
        UserRoutes.credit(server, idx, 200, "USE", "VOTE")
        // Refetching after the credit changes gives the cached account the new balance: 500 earned
        // minus 200 used gives 300.
        runBlocking { V4AccountManager.getUserInfo("en") }
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_view_my_credit)!!.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(MyCreditActivity::class.java, intent).setup().get()

        assertEquals("300", screen.findViewById<TextView>(R.id.txt_credit)!!.text.toString())
        // Tab 0 lists both entries, with the USE entry, posted second, shown first.
        assertEquals(listOf("VOTE - 200", "EVENT + 500"), rows(screen, 0, 2))
        // Tab 1 holds only the earned entry, and tab 2 only the used one.
        screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)!!.currentItem = 1
        assertEquals(listOf("EVENT + 500"), rows(screen, 1, 1))
        screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)!!.currentItem = 2
        assertEquals(listOf("VOTE - 200"), rows(screen, 2, 1))
    }
}

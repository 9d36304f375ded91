/*
 * Walks the stamp screen opened from the My page. It has four tabs, each a pager fragment whose
 * RecyclerView holds a header row of stamp slots followed by one row per stamp. Stamps are seeded
 * on the server first: video stamps come through the player's play-log route, and the others
 * through StampRoutes.earn. The test then selects each tab and reads row titles, dates and the
 * header slots' fill colours. Pager fragments are found by the tags f0 to f3. The tall screen
 * qualifier keeps the header and rows laid out together, so their view holders exist.
 */
package com.ixretor.whosfanglobal.my.stamp

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import com.ixretor.whosfanglobal.my.userinfo.myPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.PlayerRoutes
import server.StampRoutes

/** A tall screen, so that a tab's header and its rows show at once. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class MyStampActivityTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** The list of a stamp tab once it holds the header and count rows. */
    private fun list(screen: MyStampActivity, tab: Int, count: Int): RecyclerView = waitFor("tab $tab") {
        (screen.supportFragmentManager.findFragmentByTag("f$tab")?.view?.findViewById<RecyclerView>(R.id.recyclerView))
            ?.takeIf { it.adapter?.itemCount == count + 1 && it.findViewHolderForAdapterPosition(count) != null }
    }

    /**
     * Returns the text of view id in the row at adapter position i, and throws if that row is not
     * laid out.
     */
    private fun row(list: RecyclerView, i: Int, id: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)!!.text.toString()

    /** The colour of each header stamp: filled in the type's colour once earned. */
    private fun stampColors(list: RecyclerView): List<Int> {
        // Position 0 is the header. pnl_stamp holds rows of stamp image views, which are flattened
        // in row order so slot k sits at index k.
        val rows = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.pnl_stamp)!!
        return (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .map { ((it as ImageView).drawable as GradientDrawable).color!!.defaultColor }
    }

    @Test
    fun theStampPageShowsTheStampTypesAndListsTheStampsTheServerGaveForTheSelectedType() {
        val server = AccountServer.start()
        val idx = signIn(server, "Mina")
        // Three play-log calls cover two distinct contents; the video tab later shows exactly two
        // rows.
        for (content in listOf("7", "8", "7"))   // the player's stamp log: one stamp per video
            PlayerRoutes.handle(server, "GET", "log/video/play", mapOf("contents_code" to content, "sec" to "2", "stamp" to "1"), null, server.users[idx])
        StampRoutes.earn(server, idx, "CONTENTS_WRITE", "Hello fans")
        // Eleven recommender stamps are earned, one more than the header has slots.
        repeat(11) { StampRoutes.earn(server, idx, "RECOMMENDED", "Fan $it") }
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_view_my_stamp)!!.performClick()
        val screen = Robolectric.buildActivity(MyStampActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Album", "Video", "Post", "Recommender"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txt_top)!!.text.toString() })
        // The album tab has no stamps, so it shows the empty text instead of rows.
        val album = waitFor("the empty album tab") {
            screen.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<TextView>(R.id.empty)?.takeIf { it.visibility == View.VISIBLE }
        }
        assertEquals(screen.getString(R.string.empty_my_stamp), album.text.toString())

        tabs.getTabAt(1)!!.select()
        // Selecting a tab must move the ViewPager2 to the same index.
        assertEquals(1, screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)!!.currentItem)
        val video = list(screen, 1, 2)
        assertEquals(listOf("8", "7"), (1..2).map { row(video, it, R.id.txt_title) })
        // The date is expected as a four-digit year, then two-digit month and day joined by dots,
        // then hour and minute.
        assertTrue(row(video, 1, R.id.txt_date).matches(Regex("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d")))
        // With two video stamps, the first two header slots are filled in the earned colour and
        // the remaining eight show the plain colour, ten slots in all.
        assertEquals(listOf(0xFFE0483F.toInt(), 0xFFE0483F.toInt()) + List(8) { 0xFFEEF0F4.toInt() }, stampColors(video))

        tabs.getTabAt(2)!!.select()
        // A single post stamp gives a list of the header plus one row.
        assertEquals(listOf("Hello fans"), listOf(row(list(screen, 2, 1), 1, R.id.txt_title)))

        // Eleven stamps: the header has ten, and all ten show earned.
        tabs.getTabAt(3)!!.select()
        // Only the item count is awaited here: twelve means the header plus eleven stamp rows.
        val rcmd = waitFor("tab 3") { screen.supportFragmentManager.findFragmentByTag("f3")?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 12 } }
        // All ten slots show earned; the eleventh stamp adds a list row but no slot.
        assertEquals(List(10) { 0xFFF09A30.toInt() }, stampColors(rcmd))
    }
}

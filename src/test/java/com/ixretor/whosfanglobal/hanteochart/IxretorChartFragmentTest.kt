/*
 * Tests the chart screen against the local server. open() hosts the fragment in a bare activity
 * and commits it at once so its views exist. rows() walks from the view pager's current page into
 * the nested recycler of the first term to read its ranked rows. Because data arrives
 * asynchronously, tests poll with waitFor. They cover the type tabs and the ranking, value
 * formatting, the authentication banner, the error view when the server has no data, and a stopped
 * server.
 */
package com.ixretor.whosfanglobal.hanteochart

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.uncaughtDuring
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import com.ixretor.whosfanglobal.hanteochart.view.IxretorChartFragment
import com.ixretor.whosfanglobal.hanteochart.view.TermChartFragment
import com.ixretor.whosfanglobal.hanteochart.vm.TermChartItemAdapterViewModel
import com.ixretor.whosfanglobal.api.apiv3.chart.TermChartList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.VoteRoutes
import server.WhosfanServer

@RunWith(RobolectricTestRunner::class)
class IxretorChartFragmentTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = startServer()
        ChartManager.setInstance(ChartManager())   // the chart cache of the previous test's server goes
    }

    @After
    fun tearDown() = stopServer(server)

    /**
     * commitNow makes requireView usable as soon as this returns.
     */
    private fun open(type: String): IxretorChartFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return IxretorChartFragment.newInstance(type).also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    /** The ranked rows (rank, name) of the first term of the shown chart page. */
    private fun rows(chart: IxretorChartFragment): List<String> {
        // ViewPager2 tags its page fragments "f" plus the position. Any part that is not built yet
        // gives an empty list, so waitFor keeps polling.
        val pager = chart.requireView().findViewById<ViewPager2>(R.id.view_pager)!!
        val page = chart.childFragmentManager.findFragmentByTag("f" + pager.currentItem) as? TermChartFragment ?: return emptyList()
        val terms = page.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        // The first item of the term list holds its own recycler with the same id, and that inner
        // list contains the ranked rows.
        val list = terms.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // Each row is "rank title", for example "1 Starlight".
            row.findViewById<TextView>(R.id.rank)!!.text.toString() + " " + row.findViewById<TextView>(R.id.chart_item_title)!!.text
        }
    }

    @Test
    fun chartTabShowsTheTypeTabsAndTheServersRankingOfTheChosenType() {
        val chart = open("album")
        val tabs = chart.requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        // There are five type tabs, and "album" selects position 1, whose tab is labelled Album.
        assertEquals(5, tabs.tabCount)
        assertEquals("Album", tabs.getTabAt(1)!!.text)
        assertEquals(1, chart.requireView().findViewById<ViewPager2>(R.id.view_pager)!!.currentItem)

        waitFor("album rows") { rows(chart).size == 3 }
        assertEquals(listOf("1 Starlight", "2 Blue Hour", "3 Moon Walk"), rows(chart))
    }

    @Test
    fun chartValueKeepsItsCentsAndAMissingValueShowsNoFigure() {
        val format = TermChartItemAdapterViewModel()
        // The value is kept as "1.13" followed by three spaces and ">"; a null value leaves only "
        // >".
        assertEquals("1.13   >", format.formatChartValue("MUSIC", TermChartList(value = "1.13")))
        assertEquals("   >", format.formatChartValue("MUSIC", TermChartList(value = null)))
    }

    @Test
    fun realtimeBannerShowsTheLatestAlbumAuthentication() {
        // The banner must show the second entry, the one with the later time, so the title is
        // Spain and the subtitle 02:00.
        VoteRoutes.addAuthentication(7, "Korea", "2026-12-14 01:00")
        VoteRoutes.addAuthentication(42, "Spain", "2026-12-14 02:00")
        val chart = open("GLOBAL")
        val title = chart.requireView().findViewById<TextView>(R.id.title_view)!!
        waitFor("banner") { title.text.isNotEmpty() }
        assertEquals("Spain", title.text.toString())
        assertEquals("2026-12-14 02:00", chart.requireView().findViewById<TextView>(R.id.subtitle_view)!!.text.toString())
    }

    @Test
    fun termChartShowsItsErrorViewWhenTheServerHasNoDataForTheType() {
        // The STAR chart is removed on the server; its page sits at position 4, so its fragment
        // tag is "f4".
        VoteRoutes.removeChart("STAR")
        val chart = open("STAR")
        waitFor("error view") {
            val page = chart.childFragmentManager.findFragmentByTag("f4") as? TermChartFragment
            page?.view?.findViewById<android.view.View>(R.id.error_view)?.visibility == android.view.View.VISIBLE
        }
    }

    @Test
    fun chartTabWithNoServerLeavesTheAppRunning() {
        // uncaughtDuring collects throwables that escape while the block runs, so an empty list
        // means the failed calls were handled.
        assertEquals(emptyList<Throwable>(), uncaughtDuring {
            server.stop()                                                      // no connection: the banner and the ranking fail
            open("GLOBAL")
        })
    }
}

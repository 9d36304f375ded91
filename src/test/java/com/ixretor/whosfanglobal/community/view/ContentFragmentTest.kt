/*
 * Tests the star page's Video tab: the list holds only the star's contents, newest first, re-sorts
 * by likes through the sort dialog, and opens a tapped content in `DetailActivity`. Contents are
 * seeded straight into the server's content data before the page opens; list order is read from
 * the adapter's data rather than from views, and a layout pass is forced only when a row must be
 * clicked.
 */
package com.ixretor.whosfanglobal.community.view

import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.detail.DetailActivity
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ContentRoutes
import server.StarRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        signInWithToken(server, server.join("kakao", "kv", "Fan"), "token-v")
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Depth-first search for the first `TextView` whose text equals `text`, or null.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Reads the titles from the adapter's data, so order can be checked without any layout pass.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as ContentAdapter).let { a -> (0 until a.getDataCount()).map { a.getItem(it)!!.contents } }

    @Test
    fun videoTabListsTheStarsContentsSortsAndOpensOne() {
        val nova = StarRoutes.starNum(server, "Nova")
        val data = ContentRoutes.data(server)
        // Star first, then author 1; the returned code is what the opened detail must carry.
        val first = data.post(nova, 1, "first clip", null)
        data.post(nova, 1, "second clip", null)
        // Belongs to another star and must stay out of this list.
        data.post(nova + 1, 1, "other star", null)
        // One like on "first clip" and none on the other, so "most liked" puts it first.
        data.posts[first]!!.likes.add(7)

        val page = Robolectric.buildActivity(CommunityActivity::class.java,
            CommunityActivity.newIntentForStarId(RuntimeEnvironment.getApplication(), nova)).setup().get()
        waitFor("star header") { page.findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Nova" }
        val tabs = page.findViewById<TabLayout>(R.id.tab_layout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == "Video" }.select()
        val frag = { page.supportFragmentManager.fragments.filterIsInstance<ContentFragment>().single() }
        // The default order shows the newer "second clip" before "first clip".
        waitFor("video list") { frag().view?.let { titles(it.findViewById<RecyclerView>(R.id.recyclerView)!!) } == listOf("second clip", "first clip") }

        // The sort chooser: most liked first.
        frag().requireView().findViewById<View>(R.id.layout_sort)!!.performClick()
        waitFor("sort chooser") { ShadowDialog.getLatestDialog()?.isShowing == true }
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Most liked")!!.performClick()
        val list = frag().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor("sorted list") { titles(list) == listOf("first clip", "second clip") }
        // The sort label shows the chosen order.
        assertEquals("Most liked", frag().requireView().findViewById<TextView>(R.id.txt_sort)!!.text.toString())

        // Tapping a content opens its detail page.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // Needs the layout above, since Robolectric gives the list no child rows without it.
        list.getChildAt(1)!!.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        // The started intent carries the content number as "content_id"; the 0 default would show
        // up as a mismatch if the extra were missing.
        assertEquals(first, started.getIntExtra("content_id", 0))
    }
}

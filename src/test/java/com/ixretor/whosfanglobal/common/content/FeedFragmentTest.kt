/*
 * Builds a star page in CommunityActivity and checks its feed tab. Nova gets 27 posts and another
 * star gets one; the first page shows 25 posts, and scrolling to its end loads the other two. The
 * first post carries two images and must use the two-image view holder, while the others use the
 * no-image one. settle looks up FeedFragment on every poll and lays the list out at 1080 by 1920
 * before each check, because view holders exist only after layout. Tapping the top post opens
 * DetailActivity with that post's id.
 */
package com.ixretor.whosfanglobal.common.content

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.common.detail.DetailActivity
import com.ixretor.whosfanglobal.core.common.content.FeedNoImageViewHolder
import com.ixretor.whosfanglobal.core.common.content.FeedTwoImageViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentRoutes
import server.StarRoutes
import server.WhosfanServer

/** The fan feed tab of a star page: the star's posts with their images, paged on scroll; a tapped post opens. */
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {
    private lateinit var server: WhosfanServer

    @Before fun setUp() { server = VoteTestSupport.startServer() }

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun starPageFeedListsPostsWithImagesPagesOnScrollAndOpensAPost() {
        val nova = StarRoutes.starNum(server, "Nova")
        val posts = ContentRoutes.data(server)
        val fan = server.join("email", "f", "fan")
        val images = JsonArray().apply {
            // Both image URLs point at the server's files path, so any loading stays on this
            // server.
            for (name in listOf("a.png", "b.png")) add(JsonObject().apply { addProperty("url", server.baseUrl() + "files/" + name) })
        }
        val first = posts.post(nova, fan, "two pictures", images)
        // nova + 1 is a different star, so this post must never show in Nova's feed.
        posts.post(nova + 1, fan, "about another star", null)
        // 26 more posts give Nova 27 in total: one with images plus these.
        for (i in 1..26) posts.post(nova, fan, "post $i", null)

        val page = Robolectric.buildActivity(CommunityActivity::class.java,
            CommunityActivity.newIntentForStarId(RuntimeEnvironment.getApplication(), nova)).setup().get()
        lateinit var list: RecyclerView
        // The fragment is looked up again on each poll because it may not exist yet, and list is
        // reassigned each time so later steps use the current view.
        fun settle(what: String, done: () -> Boolean) = VoteTestSupport.waitFor(what) {
            val feed = page.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().firstOrNull()
            feed?.view != null && run {
                list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
                // Measuring with 0 and then laying out at a fixed size makes the RecyclerView bind
                // holders for the visible rows, so findViewHolderForAdapterPosition can return
                // them.
                list.measure(0, 0); list.layout(0, 0, 1080, 1920); done()
            }
        }
        // A first page of 25 out of 27.
        settle("the first page") { list.adapter?.itemCount == 25 }
        val top = list.findViewHolderForAdapterPosition(0)!!
        // The post with two images sits at the top and uses the two-image holder.
        assertTrue(top is FeedTwoImageViewHolder)
        assertEquals("two pictures", top.itemView.findViewById<TextView>(R.id.txtTitle)!!.text.toString())
        assertTrue(list.findViewHolderForAdapterPosition(1) is FeedNoImageViewHolder)

        list.scrollToPosition(24)
        // Reaching position 24, the last of the first page, loads the rest: 25 + 2 = 27.
        settle("the next page") { list.adapter?.itemCount == 27 }

        list.scrollToPosition(0)
        // After scrolling back, the top holder exists only once a layout pass has run, which
        // settle performs.
        settle("the top") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The started DetailActivity carries the tapped post's id under "content_id"; 0 is the
        // fallback if the extra is missing.
        assertEquals(first, detail.getIntExtra("content_id", 0))
    }
}

/*
 * Shows HomeFeedFragment inside DefaultActivity for a signed-in fan who follows Nova and
 * Starlight, each with one post. The star row is polled until Starlight appears, and BLUE MOON,
 * which the fan does not follow, must stay out of it. Tapping a star loads that star's posts into
 * the list below. A post added on the server appears only after a RefreshEvent is posted on the
 * default EventBus. titles waits for an item count, lays the list out and reads each title.
 */
package com.ixretor.whosfanglobal.common.content

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.common.DefaultActivity
import event.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ContentRoutes
import server.StarRoutes
import server.WhosfanServer

/** The home feed: a row of the fan's followed stars; a chosen star's posts below, loaded again on a RefreshEvent. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedFragmentTest {
    private lateinit var server: WhosfanServer

    @Before fun setUp() { server = VoteTestSupport.startServer() }

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun theStarRowShowsFollowedStarsAndAChosenStarsFeedReloadsOnRefresh() {
        val nova = StarRoutes.starNum(server, "Nova")
        val starlight = StarRoutes.starNum(server, "Starlight")
        val fan = server.join("email", "f", "fan")
        // Following is set directly on the server's user record, before sign-in, so the row sees
        // it on first load.
        server.users[fan]!!.following.addAll(listOf(nova, starlight))
        val posts = ContentRoutes.data(server)
        posts.post(nova, fan, "nova post", null)
        posts.post(starlight, fan, "starlight post", null)
        // Signed in before the activity is built, so its first requests already carry the fan's
        // token.
        VoteTestSupport.signInWithToken(server, fan, "token-fan")

        val screen = Robolectric.buildActivity(DefaultActivity::class.java, DefaultActivity.newIntent(
            RuntimeEnvironment.getApplication(), HomeFeedFragment::class.java, "HomeFeedFragment")).setup().get()
        val home = screen.supportFragmentManager.findFragmentByTag("HomeFeedFragment")!!.requireView()
        val row = home.findViewById<android.view.ViewGroup>(R.id.scv_star)!!
        VoteTestSupport.waitFor("the star row") { VoteTestSupport.find(row, "Starlight") != null }
        assertNull(VoteTestSupport.find(row, "BLUE MOON"))   // recommended, not followed

        val list = home.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits for exactly count items, lays the list out so holders are bound, and reads each
        // row's title; a missing holder fails on the !!.
        fun titles(count: Int): List<String> {
            VoteTestSupport.waitFor("$count posts") { list.adapter?.itemCount == count }
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return (0 until count).map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtTitle)!!.text.toString()
            }
        }
        VoteTestSupport.find(row, "Nova")!!.performClick()
        // Choosing Nova shows only Nova's post, not Starlight's.
        assertEquals(listOf("nova post"), titles(1))

        posts.post(nova, fan, "another nova post", null)
        // Nothing else changes between these lines, so two items can only come from the reload the
        // event triggers.
        EventBus.getDefault().post(RefreshEvent())
        // Only the size is checked, because the order of the two Nova posts is not asserted.
        assertEquals(2, titles(2).size)

        VoteTestSupport.find(row, "Starlight")!!.performClick()
        // Switching to Starlight replaces the list with Starlight's single post.
        assertEquals(listOf("starlight post"), titles(1))
    }
}

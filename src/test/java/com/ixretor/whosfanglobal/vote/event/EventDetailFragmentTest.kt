/*
 * Tests the event detail screen that the vote tab opens when a ContentEvent naming an event is
 * posted on the default EventBus. Each test seeds comments on the local server and signs a fan in.
 * It builds the activity the tab started, then finds the comment list and title through
 * btn_enter's root view. The row helpers read only the children the RecyclerView has laid out,
 * which is why the class uses a tall screen. The tests cover ordering, liking, deleting one's own
 * comment, and paging, including a page request that fails and is retried.
 */
package com.ixretor.whosfanglobal.vote.event

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport.openVoteTab
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport.startServer
import com.ixretor.whosfanglobal.VoteTestSupport.stopServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.IxretorVoteFragment
import event.ContentEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.EventRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class EventDetailFragmentTest {
    /**
     * Not fixed after setUp: the retry test stops this server and replaces it mid-test.
     */
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Returns only the rows currently attached to the list, not every adapter item, so the results
     * depend on the screen height.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun texts(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.txt_content)!!.text.toString() }
    /**
     * Picks the first attached row whose text matches exactly and throws if none does.
     */
    private fun row(list: RecyclerView, text: String) = rows(list).first { it.findViewById<TextView>(R.id.txt_content)!!.text.toString() == text }

    @Test
    fun missionEventShowsItsCommentsWhichCanBeLikedAndOnesOwnDeleted() {
        val me = server.join("EMAIL", "fan@example.org", "fan")
        val other = server.join("EMAIL", "other@example.org", "other")
        val comments = EventRoutes.data(server)
        // Seeded oldest first: the other fan's comment, then the signed-in fan's own.
        comments.comment(1, other, "Good luck all")
        comments.comment(1, me, "Count me in")
        server.tokens["token-1"] = me
        AnalyticsTracker.setToken("token-1")
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"$me\"}}", com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO::class.java))

        // The vote tab's page asks for the event's detail, as its list does for a mission event.
        val tab = Robolectric.buildActivity(DefaultActivity::class.java,
            DefaultActivity.newIntentWithArgs(RuntimeEnvironment.getApplication(), IxretorVoteFragment::class.java, "screen", null)).setup().get()
        // Posting this content event makes the tab start the event screen, which is then read as
        // the tab's next started activity.
        EventBus.getDefault().post(ContentEvent("event_detail/2"))
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        val root = screen.findViewById<View>(R.id.btn_enter)!!.rootView
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("event") { root.findViewById<TextView>(R.id.txt_title)!!.text.toString() == "Fan art mission" }
        // The newest comment comes first, so the fan's own later comment heads the list.
        waitFor("comments") { texts(list) == listOf("Count me in", "Good luck all") }
        // The more button is hidden on a comment written by someone else.
        assertEquals(View.GONE, row(list, "Good luck all").findViewById<View>(R.id.btn_more)!!.visibility)

        row(list, "Good luck all").findViewById<View>(R.id.btn_like)!!.performClick()
        // The like count is shown as the button's text. Waiting for "1" confirms the screen
        // applied the server's answer.
        waitFor("like") { row(list, "Good luck all").findViewById<Button>(R.id.btn_like)!!.text.toString() == "1" }
        // The server records exactly the signed-in fan as the only liker.
        assertEquals(setOf(me), comments.comments[1]!!.first { it.author == other }.likes)

        row(list, "Count me in").findViewById<View>(R.id.btn_more)!!.performClick()
        // Idles the main looper so the confirmation dialog is shown before its positive button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("delete") { texts(list) == listOf("Good luck all") }
        // The server keeps only the other fan's comment, so the delete reached it and did not just
        // hide the row.
        assertEquals(1, comments.comments[1]!!.size)
    }

    @Test
    fun scrollingToTheEndOfAMissionEventsCommentsLoadsThemAll() {
        val me = server.join("EMAIL", "fan@example.org", "fan")
        val comments = EventRoutes.data(server)
        // 28 comments: a first page of 25 and a second page of 3.
        for (i in 1..28) comments.comment(1, me, "Comment $i")
        signInWithToken(server, me, "token-1")

        val tab = openVoteTab()
        EventBus.getDefault().post(ContentEvent("event_detail/2"))
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        val list = screen.findViewById<View>(R.id.btn_enter)!!.rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Uses >= 25 because the first page holds 25 and a further load may already have started.
        waitFor("first page") { list.adapter!!.itemCount >= 25 }

        // Scrolling to the last loaded item asks for the next page, which brings the total to 25 +
        // 3 = 28.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("all comments") { list.adapter!!.itemCount == 28 }
        list.scrollToPosition(27)
        // Comment 1 is the oldest, so it is last once the list has scrolled to the end.
        waitFor("oldest comment") { texts(list).lastOrNull() == "Comment 1" }
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    fun aCommentPageThatFailsIsAskedForAgainOnTheNextScroll() {
        // This test's shorter-screen qualifier overrides the class's, so fewer rows are laid out
        // at once.
        val me = server.join("EMAIL", "fan@example.org", "fan")
        for (i in 1..28) EventRoutes.data(server).comment(1, me, "Comment $i")
        signInWithToken(server, me, "token-1")

        val tab = openVoteTab()
        EventBus.getDefault().post(ContentEvent("event_detail/2"))
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
        val list = screen.findViewById<View>(R.id.btn_enter)!!.rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("first page") { list.adapter!!.itemCount == 25 }

        // Keeps the port, so the replacement server answers at the address the app already uses.
        val port = server.port()
        server.stop()                                                          // the second page meets no server
        list.scrollToPosition(24)
        stopServer(server)
        // Starts a fresh server on the same port and points the API URL property at it. The new
        // server starts empty, so the next line seeds the same 28 comments again.
        server = WhosfanServer.start(port).also { System.setProperty("whosfan.api.url", it.baseUrl()) }
        for (i in 1..28) EventRoutes.data(server).comment(1, me, "Comment $i")
        // The failed request added nothing; the list still holds only the first page.
        assertEquals(25, list.adapter!!.itemCount)

        // Scrolling away and back to the end asks for the second page again, and reaching 28 shows
        // the failed page was not counted as loaded.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(24)
        waitFor("all comments") { list.adapter!!.itemCount == 28 }
    }
}

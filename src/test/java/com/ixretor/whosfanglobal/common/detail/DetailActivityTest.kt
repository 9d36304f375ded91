/*
 * Checks the comments and the content menu of a post on DetailActivity. setUp makes one post by
 * author, with a comment "first" by author and "mine" by the fan, then signs the fan in through a
 * server token, AnalyticsTracker's token and an account whose userDetail holds the fan's index.
 * The first test likes, replies to, reports and deletes comments through the list rows and their
 * dialogs, checking the server's ContentRoutes data after each step. The other tests open the
 * post's own menu through openTheContentMenu: once to report the post, and once with an account
 * that has no userDetail.
 */
package com.ixretor.whosfanglobal.common.detail

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.api.data.content.Comment
import com.ixretor.whosfanglobal.common.write.CommentWriteActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentRoutes
import server.WhosfanServer

/**
 * Fails with a NullPointerException when the id is absent, so a missing view stops the test at the
 * lookup.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

/** The comments of a content on its detail screen, as a signed-in fan uses them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    private lateinit var server: WhosfanServer
    private lateinit var posts: ContentRoutes.Data
    private var post = 0
    /**
     * Index of the signed-in fan, who owns the "mine" comment but not the post.
     */
    private var fan = 0

    @Before fun setUp() {
        server = VoteTestSupport.startServer()
        posts = ContentRoutes.data(server)
        val author = server.join("email", "a", "author")
        post = posts.post(1, author, "Hello fans", null)
        posts.comment(post, 0, author, "first")
        fan = server.join("email", "f", "fan")
        posts.comment(post, 0, fan, "mine")
        server.tokens["fan-token"] = fan
        AnalyticsTracker.token = "fan-token"
        // The account is parsed from JSON with only userDetail.userIdx set, so the screen sees the
        // fan as the current user.
        V4AccountManager.updateAccount(Gson().fromJson("{\"userDetail\":{\"userIdx\":\"$fan\"}}", V4AccountDTO::class.java))
    }

    @After fun tearDown() = VoteTestSupport.stopServer(server)

    @Test
    fun readsLikesRepliesReportsAndDeletesComments() {
        val intent = DetailActivity.createIntent(RuntimeEnvironment.getApplication(), post)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Starts at position 1 because position 0 is not a comment row: three items in the adapter
        // hold two comments.
        fun rows() = (1 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Matches on the end of the text because each row reads as nickname and comment, as
        // "author first".
        fun row(text: String) = rows().first { it.find<android.widget.TextView>(R.id.txt_content).text.endsWith(text) }
        // Lays the list out 5000 tall on each poll so every row has a bound holder before the
        // check.
        fun settle(what: String, done: () -> Boolean) = VoteTestSupport.waitFor(what) { list.measure(0, 0); list.layout(0, 0, 1080, 5000); done() }
        settle("the comments") { list.adapter?.itemCount == 3 }
        // The fan's own comment is listed before the author's.
        assertEquals(listOf("fan mine", "author first"), rows().map { it.find<android.widget.TextView>(R.id.txt_content).text.toString() })

        row("first").find<Button>(R.id.btn_like).performClick()
        settle("the like") { row("first").find<Button>(R.id.btn_like).text == "Like (1)" }
        // The like is stored on the server as the fan's index in the comment's likes set.
        assertEquals(setOf(fan), posts.posts[post]!!.comments.first { it.text == "first" }.likes)

        Thread.sleep(1600) // the list takes one row tap per 1.5 s
        row("first").find<View>(R.id.btn_reply).performClick()
        val reply = shadowOf(activity).nextStartedActivity
        assertEquals(CommentWriteActivity::class.java.name, reply.component!!.className)
        // The reply screen receives the parent comment as a Parcelable under "parentComment".
        assertEquals("first", reply.getParcelableExtra<Comment>("parentComment")!!.comment)

        val comments = activity.supportFragmentManager.findFragmentById(R.id.frg_comment)!!
        // Waits for any earlier menu to close and for the tap throttle to pass, opens the row's
        // more menu, then clicks the item whose text equals the label.
        fun choose(text: String, label: String) {
            settle("the last menu closed") { comments.childFragmentManager.findFragmentByTag("dlg_more") == null }
            Thread.sleep(1600)
            row(text).find<View>(R.id.btn_more).performClick()
            settle("the menu") { comments.childFragmentManager.findFragmentByTag("dlg_more") != null }
            val menu = comments.childFragmentManager.findFragmentByTag("dlg_more") as DialogFragment
            val items = menu.requireView().find<android.view.ViewGroup>(R.id.layout_item)
            (0 until items.childCount).map { items.getChildAt(it) as android.widget.TextView }.first { it.text.toString() == label }.performClick()
        }
        // The fan reports the author's comment, and its report count on the server becomes 1.
        choose("first", "Report")
        settle("the report") { posts.posts[post]!!.comments.first { it.text == "first" }.reports == 1 }

        // Deleting the fan's own comment first asks a question in "dlg_delete_comment"; the
        // positive button confirms it.
        choose("mine", "Delete")
        settle("the question") { comments.childFragmentManager.findFragmentByTag("dlg_delete_comment") != null }
        (comments.childFragmentManager.findFragmentByTag("dlg_delete_comment") as DialogFragment)
            .requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // Two items remain, the first row and the one comment left, and the server keeps only
        // "first".
        settle("the delete") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("first"), posts.posts[post]!!.comments.map { it.text })
    }

    /** Opens the post, taps its more button and waits for the menu; returns the comment fragment that holds it. */
    private fun openTheContentMenu(): androidx.fragment.app.Fragment {
        val intent = DetailActivity.createIntent(RuntimeEnvironment.getApplication(), post)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val comments = activity.supportFragmentManager.findFragmentById(R.id.frg_comment)!!
        // Waits until the post's title is shown, so the content has loaded before its more button
        // is tapped.
        VoteTestSupport.waitFor("the content") { activity.findViewById<android.widget.TextView>(R.id.txtTitle)?.text?.toString() == "Hello fans" }

        activity.findViewById<View>(R.id.btnMore)!!.performClick()
        VoteTestSupport.waitFor("the menu") { comments.childFragmentManager.findFragmentByTag("dlg_more") != null }
        return comments
    }

    @Test
    fun reportsTheContentFromItsMenu() {
        val comments = openTheContentMenu()
        val items = (comments.childFragmentManager.findFragmentByTag("dlg_more") as DialogFragment).requireView().find<android.view.ViewGroup>(R.id.layout_item)
        // The fan is not the post's author, so the menu holds a single item, which the next line
        // clicks to report.
        assertEquals(1, items.childCount)
        items.getChildAt(0).performClick()
        VoteTestSupport.waitFor("the report dialog") { comments.childFragmentManager.findFragmentByTag("dlg_report") != null }
        (comments.childFragmentManager.findFragmentByTag("dlg_report") as DialogFragment).requireDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // The report is counted on the post itself on the server.
        VoteTestSupport.waitFor("the report") { posts.posts[post]!!.reports == 1 }
    }

    @Test
    fun anAccountWithoutItsProfileStillGetsTheContentMenu() {
        // The account JSON has no userDetail at all; the test passes as long as the menu still
        // appears.
        V4AccountManager.updateAccount(Gson().fromJson("{}", V4AccountDTO::class.java))
        openTheContentMenu()
    }
}

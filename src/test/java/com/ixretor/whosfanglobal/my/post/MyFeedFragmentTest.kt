/*
 * Checks the My posts screen, opened from the My page's menu as a new DefaultActivity, which must
 * list only posts whose author is the signed-in user. Posts are seeded through ContentRoutes
 * before the screen opens, so its first load already sees them. One post belongs to a second
 * account joined directly on the server and must never appear in the list. The server is stopped
 * after each test.
 */
package com.ixretor.whosfanglobal.my.post

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import com.ixretor.whosfanglobal.my.userinfo.myPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentRoutes

/** My posts, opened from the My page's menu: the signed-in user's own posts only. */
@RunWith(RobolectricTestRunner::class)
class MyFeedFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    /** Opens My posts from the My page. */
    private fun openMyPosts(): Pair<DefaultActivity, MyFeedFragment> {
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_view_my_post)!!.performClick()
        // The click only records an intent on the main activity's shadow. The test then builds the
        // started activity itself from that intent.
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The cast throws if MyFeedFragment was not added under this tag.
        val feed = screen.supportFragmentManager.findFragmentByTag("MyFeedFragment") as MyFeedFragment
        return screen to feed
    }

    @Test
    fun myPostsListsTheUsersOwnPostsAndNotOthers() {
        val server = AccountServer.start()
        val posts = ContentRoutes.data(server)
        // join returns the new account's index, which becomes the author of the post that must
        // stay out of the list.
        posts.post(1, server.join("N_KAKAO", "99", "Other"), "someone else's post", null)
        val me = signIn(server, "Mina")
        posts.post(1, me, "my first post", null)
        posts.post(2, me, "my second post", null)

        val (screen, feed) = openMyPosts()
        assertEquals("My posts", screen.findViewById<TextView>(R.id.ab_title)?.text?.toString())
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Items arrive asynchronously. A count of exactly two also shows that the other account's
        // post was left out.
        waitFor("my posts") { list.adapter?.itemCount == 2 }
        // Measuring and laying out the list on a 1080 by 1920 area binds its rows. Without this,
        // findViewHolderForAdapterPosition below would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtTitle)!!.text.toString()
        }
        // The titles come back in insertion order, with the first post above the second.
        assertEquals(listOf("my first post", "my second post"), titles)
        assertEquals(View.GONE, feed.requireView().findViewById<View>(R.id.empty)!!.visibility)
    }

    @Test
    fun aUserWithoutPostsSeesTheEmptyList() {
        val server = AccountServer.start()
        ContentRoutes.data(server).post(1, server.join("N_KAKAO", "99", "Other"), "someone else's post", null)
        signIn(server, "Mina")
        val (_, feed) = openMyPosts()
        // The zero count is only asserted after the empty view has turned visible, which shows the
        // load has already finished.
        waitFor("the empty view") { feed.requireView().findViewById<View>(R.id.empty)!!.visibility == View.VISIBLE }
        assertEquals(0, feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }
}

/*
 * Tests the followed-stars screen: listing, reordering in edit mode, unfollowing on save, and the
 * follow-more button. The user follows stars 1 to 3 on the server, and the screen is opened
 * through myPage and a DefaultActivity. names waits for a given row count before reading the
 * names. Rows are reached only after a forced measure and layout. The drag goes through the
 * fragment's private ItemTouchHelper callback, read by reflection.
 */
package com.ixretor.whosfanglobal.my.follow.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.login.AccountServer.waitFor
import com.ixretor.whosfanglobal.my.signIn
import com.ixretor.whosfanglobal.my.userinfo.myPage
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFollowFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    private fun names(list: RecyclerView, count: Int): List<String> {
        waitFor("$count rows") { list.adapter?.itemCount?.takeIf { it == count } }
        return (0 until count).map { list.row(it).itemView.findViewById<TextView>(R.id.txt_name)!!.text.toString() }
    }

    private fun RecyclerView.row(i: Int): RecyclerView.ViewHolder {
        // A 1080 by 1920 layout makes the list bind its rows, so findViewHolderForAdapterPosition
        // can return them.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!
    }

    @Test
    fun followedStarsAreReorderedUnfollowedAndFollowMoreOpensTheFollowScreen() {
        val server = AccountServer.start()
        // Star 3 is added with a name and an image. Stars 1 and 2 already exist on the server, as
        // the first assertion shows.
        server.stars[3] = arrayOf("Star Three", "https://cdn.example/stars/3.png")
        val idx = signIn(server, "Mina")
        server.users[idx]!!.following.addAll(listOf(1, 2, 3))
        val (main, my) = myPage()
        my.requireView().findViewById<View>(R.id.btn_followings)!!.performClick()
        val screen = Robolectric.buildActivity(DefaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag("MyFollowFragment") as MyFollowFragment
        val list = fragment.recyclerView!!
        assertEquals(listOf("Star One", "Star Two", "Star Three"), names(list, 3))

        // edit: drag the first row to the end (as the touch helper does), mark Star Two, save
        screen.findViewById<View>(R.id.ab_edit)!!.performClick()
        val drag = MyFollowFragment::class.java.getDeclaredField("dragCallback").apply { isAccessible = true }.get(fragment) as ItemTouchHelper.Callback
        // Two adjacent moves carry the first row to the end, as a drag across two rows would.
        drag.onMove(list, list.row(0), list.row(1))
        drag.onMove(list, list.row(1), list.row(2))
        assertEquals(listOf("Star Two", "Star Three", "Star One"), names(list, 3))
        // After the moves, row 0 is Star Two, and clicking it in edit mode marks it.
        list.row(0).itemView.performClick()
        screen.findViewById<View>(R.id.ab_close)!!.performClick()
        // Closing edit saves both the new order and the unfollow, so the server's list must become
        // exactly [3, 1].
        waitFor("the unfollow") { server.users[idx]!!.following.takeIf { it.toList() == listOf(3, 1) } }
        assertEquals(listOf("Star Three", "Star One"), names(list, 2))

        val more = fragment.requireView().findViewById<View>(R.id.action_button)!!
        // Waits until the button is both enabled and visible before clicking it.
        waitFor("follow more enabled") { more.takeIf { it.isEnabled && it.visibility == View.VISIBLE } }
        more.performClick()
        val next = waitFor("the follow screen") { shadowOf(screen).nextStartedActivity }
        assertEquals(FollowFragment::class.java.name, next.getStringExtra("fragment"))
    }
}

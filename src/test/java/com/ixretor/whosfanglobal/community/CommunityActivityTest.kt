/*
 * Tests the star page on its own: the header and tabs for a known star, the follow button with the
 * server's follow list and the app's account manager, the search and QR buttons, and the request
 * dialog for an unknown star number. `setUp` starts a server on a free port, makes the fan already
 * follow star 1, signs in and, through `runBlocking`, finishes `getFollowStars` before any page
 * opens. Each page comes from `open`, which runs the activity through `setup`.
 */
package com.ixretor.whosfanglobal.community

import com.ixretor.whosfanglobal.VoteTestSupport.find
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.scan.ScanActivity
import com.ixretor.whosfanglobal.search.view.activity.SearchActivity
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import server.StarRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    private lateinit var server: WhosfanServer
    private var userIdx = 0

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        userIdx = server.join("kakao", "k2", "Fan")
        // Before the test the fan already follows star 1.
        server.users[userIdx]!!.following.add(1)
        signInWithToken(server, userIdx, "token-2")
        // Blocks until the call completes, so the page opens with the follow state already
        // fetched.
        runBlocking { V4AccountManager.getFollowStars() }
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    private fun open(starId: Int) = Robolectric.buildActivity(CommunityActivity::class.java,
        CommunityActivity.newIntentForStarId(RuntimeEnvironment.getApplication(), starId)).setup().get()

    @Test
    fun starPageShowsTheStarWithTabsAndFollowsIt() {
        val nova = StarRoutes.starNum(server, "Nova")
        val page = open(nova)
        waitFor("star header") { page.findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Nova" }
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)!!
        // The three tabs in their order.
        assertEquals(listOf("Fan", "Video", "News"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        page.findViewById<View>(R.id.btn_follow)!!.performClick()
        // The follow first reaches the server's list; then the button turns selected and the
        // account manager agrees.
        waitFor("followed") { server.users[userIdx]!!.following.contains(nova) }
        waitFor("button shows following") { page.findViewById<View>(R.id.btn_follow)!!.isSelected }
        assertTrue(V4AccountManager.isFollowing(Star().apply { id = nova }))

        // The search button opens the search screen.
        page.findViewById<View>(R.id.btn_search)!!.performClick()
        // Each `nextStartedActivity` consumes one intent, so this check and the next each see
        // their own button's start.
        assertEquals(SearchActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The QR button opens the album scan.
        page.findViewById<View>(R.id.btn_qrcode)!!.performClick()
        assertEquals(ScanActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownStarOffersToRequestIt() {
        // 999 is a star number the server has no star for, which brings up the add-star dialog.
        val page = open(999)
        waitFor("add-star dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Whatever `find` returns, the `let` yields null, so the field always comes from
        // `dialogEdit`; `!!` requires that the dialog holds an `EditText`.
        val name = find(dialog.window!!.decorView, "")?.let { null } ?: dialogEdit(dialog.window!!.decorView)!!
        name.setText("New Star")
        find(dialog.window!!.decorView, page.getString(R.string.ok))!!.performClick()
        // The entered name reaches the server's list of star requests.
        waitFor("request sent") { StarRoutes.starRequests.contains("New Star") }
    }

    /**
     * Depth-first search that returns the first `EditText` under `root`, or null.
     */
    private fun dialogEdit(root: View): EditText? {
        if (root is EditText) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) dialogEdit(root.getChildAt(i))?.let { return it }
        return null
    }
}

/*
 * Drives the splash start against a WhosfanServer that holds the client-token request in a waiting
 * group, and checks the queue bottom sheet from both ends. setUp starts the server and points the
 * app's API URL at it. It also clears the account, sets the location, tutorial and push-agreement
 * flags, and gates the token request into the "oauth" group with three waiting ids. startQueued
 * builds the splash and waits until the sheet shows a count ending in "명". Each test then changes
 * the group under the server's lock, or leaves it from the sheet, and waits for the splash to
 * reach the main screen or to stay put.
 */
package com.ixretor.whosfanglobal.base

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.dialog.fragment.QueueBottomSheetFragment
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AuthRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.VoteTestSupport

/** The waiting room in front of the client token at start: the sheet shows while the user waits, and closes. */
@RunWith(RobolectricTestRunner::class)
class QueueFlowCollectorTest {
    private lateinit var server: WhosfanServer

    @Before
    fun setUp() {
        // The server is started with 0 as its port argument, so its address is always read back
        // through baseUrl() and never assumed.
        server = WhosfanServer.start(0)
        // Set before any activity is built, so the URL is in place when the splash makes its first
        // request.
        System.setProperty("whosfan.api.url", server.baseUrl())
        V4AccountManager.clearAccount()
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).apply {
            putBoolean("location", true); putBoolean("tutorial", true); putBoolean("push_agree_event", true)
        }
        // Puts the client-token POST behind the "oauth" group, so the token is held back while
        // that group still has ids ahead.
        AuthRoutes.gate(server, "POST oauth/token/whosfan_client", "oauth")
        // Three ids are seeded; the first test removes u-1 and u-2 and expects the turn to come
        // with only u-3 left.
        server.waitingGroups["oauth"] = mutableListOf("u-1", "u-2", "u-3")
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)


    /**
     * Only a QueueBottomSheetFragment whose dialog is showing counts, so a sheet still in the
     * manager with a hidden dialog reads as null, which the "sheet closed" waits rely on.
     */
    private fun SplashActivity.sheet() = supportFragmentManager.fragments.filterIsInstance<QueueBottomSheetFragment>()
        .firstOrNull { it.dialog?.isShowing == true }

    /**
     * Waits in two steps, first for the sheet and then for its count text, because the sheet can
     * show before a count is filled in.
     */
    private fun startQueued(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor("queue sheet") { splash.sheet() != null }
        // The TextView is looked up once and then polled, so the wait below sees its text change
        // in place.
        val count = splash.sheet()!!.requireView().findViewById<TextView>(R.id.count_text)!!
        waitFor("waiting count") { count.text.endsWith("명") }
        return splash
    }

    @Test
    fun theSheetShowsWhileWaitingAndClosesWhenTheTurnComes() {
        val splash = startQueued()
        // While queued, the splash has started nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity())

        // The two ahead are served; the user's turn comes, the token is issued and the start goes on.
        synchronized(server) { server.waitingGroups["oauth"]!!.removeAll(listOf("u-1", "u-2")) }
        // The group changes under the server's monitor, the same lock the second test takes to
        // read it.
        waitFor("main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        waitFor("sheet closed") { splash.sheet() == null }
        // The token the app now holds in AnalyticsTracker is known to the server and maps to 0.
        assertEquals(0, server.tokens[AnalyticsTracker.token])
    }

    @Test
    fun leavingTheQueueClosesTheSheetAndStopsTheStart() {
        val splash = startQueued()
        val sheet = splash.sheet()!!
        // The cancel button does not close the sheet directly; it opens a leave prompt as a child
        // fragment of the sheet.
        sheet.requireView().findViewById<View>(R.id.cancel_button)!!.performClick()
        waitFor("leave prompt") { sheet.childFragmentManager.fragments.isNotEmpty() }
        // Idling the main looper lets the prompt build its view before tv_positive is looked up;
        // single() fails if more than one child is present.
        shadowOf(Looper.getMainLooper()).idle()
        sheet.childFragmentManager.fragments.single().requireView().findViewById<View>(R.id.tv_positive)!!.performClick()

        // After leaving, the group again equals exactly its three seeded ids.
        waitFor("left the group") { synchronized(server) { server.waitingGroups["oauth"] == listOf("u-1", "u-2", "u-3") } }
        waitFor("sheet closed") { splash.sheet() == null }
        // The pause and idle give any late callback a chance to start an activity before the
        // absence of one is asserted.
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // No token was issued, and the splash stays open rather than finishing.
        assertTrue(server.tokens.isEmpty())
        assertFalse(splash.isFinishing)
    }
}

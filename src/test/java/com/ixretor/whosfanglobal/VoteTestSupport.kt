/*
 * Shared helpers for the screen and repository tests: they start and stop the local server that
 * the app reaches through the whosfan.api.url property, sign a user in, open the Vote tab, and
 * wait on conditions while the main looper runs. Tests start the server in setup and call
 * stopServer in teardown. stopServer also resets the process-wide state that the app and these
 * helpers set: the tracker token, the account and the default EventBus.
 */
package com.ixretor.whosfanglobal

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.IxretorVoteFragment
import java.util.Collections
import kotlinx.coroutines.runBlocking
import network.ServiceLocator
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import server.VoteRoutes
import server.WhosfanServer

/** The server stand-in of the screen tests, reached through the one base URL setting, and waiting for their screens. */
object VoteTestSupport {
    fun startServer(): WhosfanServer {
        // VoteRoutes is reset before the server starts, so route data left from an earlier test
        // does not carry over.
        VoteRoutes.reset()
        return WhosfanServer.start(0).also { System.setProperty("whosfan.api.url", it.baseUrl()) }
    }

    /**
     * Stops the server and signs out whoever signInWithToken signed in. First the main looper runs until the app has had no
     * call under way for a while (5 s at most), so that no late answer of this test (a sign-out chain, say) lands in the next.
     */
    fun stopServer(server: WhosfanServer) {
        // Reads the app's shared OkHttpClient from ServiceLocator's private client field by
        // reflection, to reach the dispatcher that counts calls in flight.
        val calls = (ServiceLocator::class.java.getDeclaredField("client").apply { isAccessible = true }.get(ServiceLocator) as OkHttpClient).dispatcher
        val end = System.currentTimeMillis() + 5_000
        var quiet = 0
        // quiet counts consecutive checks with no running call. Five in a row, about 100 ms given
        // the 20 ms sleeps, end the wait, and any running call resets the count to 0.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (calls.runningCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(20)
        }
        server.stop()
        System.clearProperty("whosfan.api.url")
        AnalyticsTracker.reset()
        V4AccountManager.clearAccount()
        // The test's screens stay registered on the static bus; the next test posts to a fresh one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Signs [userIdx] in with [token] as the app does after a login: the token sent with each call, the account loaded. */
    fun signInWithToken(server: WhosfanServer, userIdx: Int, token: String) {
        // The server looks up the user by this token, so the mapping must exist before any call
        // sends it.
        server.tokens[token] = userIdx
        AnalyticsTracker.token = token
        // runBlocking returns only after the account has loaded, so callers can read it right
        // away.
        runBlocking { V4AccountManager.getUserInfo("en") }
    }

    /** MainActivity started as the launcher starts it, on its Vote tab after a tap on the tab's button. */
    fun openVoteTab(): IxretorVoteFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        main.findViewById<View>(R.id.btn_vote)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws when no fragment has the tag, for instance if the tab click did not
        // commit a transaction.
        return main.supportFragmentManager.findFragmentByTag("IxretorVoteFragment") as IxretorVoteFragment
    }

    /** Runs the main looper until the condition holds; the network calls run on other threads. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // The condition is checked before the deadline, so a condition that already holds returns
        // without idling. Otherwise check throws IllegalStateException naming what after 30 s.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** What reaches the uncaught-exception handler while [action] runs and then while the main looper runs on (3 s at most). */
    fun uncaughtDuring(action: () -> Unit): List<Throwable> {
        // The list is synchronized because the handler can run on any thread that fails.
        val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            action()
            val end = System.currentTimeMillis() + 3_000
            // The wait ends at the first uncaught throwable or after 3 s, and a copy of the list
            // is returned.
            while (uncaught.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            return uncaught.toList()
        } finally {
            // The previous handler is restored even when action throws.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    /** The shown view whose text is [text], under [root]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        // The search is depth-first, and the first match in child order is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }
}

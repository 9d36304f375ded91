/*
 * Starts the local server for the account tests and points the API URL at it. It clears the
 * account, SNS and analytics state on start so no sign-in carries over between tests. waitFor
 * polls while running the main looper.
 */
package com.ixretor.whosfanglobal.login

import android.os.Looper
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import org.robolectric.Shadows.shadowOf
import server.WhosfanServer

/** The server stand-in for the account tests, and a wait that runs the main looper while the calls travel. */
object AccountServer {
    /**
     * Set by start(); calling stop() before start() throws, because the property is still
     * uninitialized.
     */
    lateinit var server: WhosfanServer

    fun start(): WhosfanServer {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        V4AccountManager.clearAccount()
        V4AccountManager.clearSnsAuthInfo()
        AnalyticsTracker.reset()
        return server
    }

    fun stop() {
        VoteTestSupport.stopServer(server)
        V4AccountManager.clearSnsAuthInfo()
    }

    /**
     * Idles the main looper on each pass and returns the first value that is neither null nor
     * false, so it serves both Boolean conditions and lookups. It gives up after 30 s.
     */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { if (it != false) return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
